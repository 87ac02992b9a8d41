/*
 * A LinearLayout whose RadioButtons may sit at any depth of nested layouts. Every child added
 * through addView is searched, and each RadioButton found gets a RadioButtonTouchListener holding
 * this group and the button. check walks the whole tree to uncheck every other RadioButton before
 * checking the chosen one.
 */
package cn.talvirix.sse309.flyjourney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套布局的单选组：组内任意层级的 RadioButton 互斥，选中时通知监听器
 */
public class RadioGroup extends LinearLayout {
    OnCheckedChangeListener onCheckedChangeListener;

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView overload of ViewGroup, inflation included, ends in this one, so each
        // direct child is searched. Buttons added later inside a child that is already attached
        // are not bound.
        super.addView(child, index, params);
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            // This replaces any touch listener the button already had.
            view.setOnTouchListener(new RadioButtonTouchListener(this, (RadioButton) view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中 button，取消组内其他 RadioButton 的选中状态
     */
    public void check(RadioButton button) {
        uncheckOthers(this, button);
        button.setChecked(true);
    }

    private void uncheckOthers(View view, RadioButton checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }
}
