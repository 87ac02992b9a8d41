/*
 * Touch handler that selects one radio button on touch: it marks the button checked, makes its
 * group check it, and then calls the group's change listener with the button's id if one is set.
 */
package cn.talvirix.sse309.flyjourney.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class RadioButtonTouchListener implements View.OnTouchListener {
    final RadioGroup group;
    final RadioButton button;

    RadioButtonTouchListener(RadioGroup group, RadioButton button) {
        this.group = group;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        button.setChecked(true);
        group.check(button);
        if (group.onCheckedChangeListener != null) {
            group.onCheckedChangeListener.onCheckedChanged(group, button.getId());
        }
        // Returning true consumes the touch, so the button's own touch handling does not run.
        return true;
    }
}
