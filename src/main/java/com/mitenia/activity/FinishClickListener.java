/*
 * Finishes the LeaveMsgActivity it was constructed with on click, discarding whatever was typed
 * into its form.
 */
package com.mitenia.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final LeaveMsgActivity activity;

    FinishClickListener(LeaveMsgActivity paramLeaveMsgActivity) {
        this.activity = paramLeaveMsgActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
