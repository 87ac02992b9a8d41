/*
 * Turns the result of the leave-message post into a toast and frees LeaveMsgActivity.inputState,
 * so the form can be submitted again.
 */
package com.mitenia.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mitenia.R;

class SubmitResultHandler extends Handler {
    final SubmitClickListener owner;

    SubmitResultHandler(SubmitClickListener paramSubmitClickListener) {
        this.owner = paramSubmitClickListener;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        // Only what values 10 and 20 are handled; any other value leaves inputState unchanged.
        switch (paramMessage.what) {
            case 20:
                Toast.makeText(this.owner.activity.context,
                        R.string.xn_tt_leavemsgtip_failed, Toast.LENGTH_SHORT)
                        .show();
                LeaveMsgActivity.inputState = 0;
                break;
            case 10:
                Toast.makeText(this.owner.activity.context,
                        R.string.xn_tt_leavemsgtip_success, Toast.LENGTH_SHORT)
                        .show();
                LeaveMsgActivity.inputState = 0;
                // On success the form screen closes; on failure (20) it stays open and keeps its
                // input.
                this.owner.activity.finish();
                break;
        }

    }
}
