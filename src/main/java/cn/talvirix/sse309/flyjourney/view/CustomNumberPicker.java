/*
 * A horizontal row of a minus button, a number and a plus button, built in code and all handled by
 * this one click listener. Clicks move the number by one, never below 1, and tell the listener.
 * setNum sets any value directly, without that limit and without telling the listener.
 */
package cn.talvirix.sse309.flyjourney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择器：减号、数字、加号，数字最小为 1，每次改变都通知监听器
 */
public class CustomNumberPicker extends LinearLayout implements View.OnClickListener {
    private Button minusButton;
    private Button plusButton;
    private TextView numText;
    private int num = 1;
    private OnNumChangeListener onNumChangeListener;

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusButton = new Button(context);
        minusButton.setText("-");
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        numText.setMinEms(2);
        plusButton = new Button(context);
        plusButton.setText("+");
        addView(minusButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plusButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        numText.setText(String.valueOf(num));
    }

    public void setNum(int num) {
        this.num = num;
        numText.setText(String.valueOf(num));
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        onNumChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == minusButton) {
            // At 1 or below the click is ignored and the listener is not called. A 0 set through
            // setNum stays until plus is pressed.
            if (num <= 1) {
                return;
            }
            setNum(num - 1);
        } else {
            setNum(num + 1);
        }
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumChange(this, num);
        }
    }

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }
}
