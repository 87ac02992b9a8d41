/*
 * Keeps leaveMsgEdit free of whatever LeaveMsgActivity.filterInvalidChars strips, rewriting the
 * field after each change and warning the user with a toast.
 */
package com.mitenia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.mitenia.R;

class LengthLimitWatcher implements TextWatcher {
    final LeaveMsgActivity activity;

    LengthLimitWatcher(LeaveMsgActivity paramLeaveMsgActivity) {
        this.activity = paramLeaveMsgActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than only the changed range in s, so the filter sees the
        // full text.
        String input = this.activity.leaveMsgEdit.getText().toString();
        String output = LeaveMsgActivity.filterInvalidChars(input);
        if (!input.equals(output)) {
            this.activity.leaveMsgEdit.setText(output);
            // setText puts the cursor at the start, so it is moved back after the last character.
            this.activity.leaveMsgEdit.setSelection(output.length());
            Toast.makeText(this.activity.getApplicationContext(),
                    R.string.xn_tt_leavemsgtip_limit, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
