/*
 * Hides the soft keyboard when the attached view is clicked, using the clicked view's window
 * token.
 */
package com.mitenia.activity;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final LeaveMsgActivity activity;

    HideKeyboardClickListener(LeaveMsgActivity paramLeaveMsgActivity) {
        this.activity = paramLeaveMsgActivity;
    }

    @Override
    public void onClick(View paramView) {
        // "input_method" is the system service name that returns the InputMethodManager.
        String str = "input_method";
        InputMethodManager imm = (InputMethodManager) this.activity
                .getSystemService(str);
        IBinder binder = paramView.getWindowToken();
        // Flag 0 asks for a plain hide with no extra conditions.
        int flag = 0;
        imm.hideSoftInputFromWindow(binder, flag);
    }
}
