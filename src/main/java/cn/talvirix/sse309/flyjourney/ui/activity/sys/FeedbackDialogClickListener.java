/*
 * Dialog button listener that ignores which button was pressed and always finishes the
 * FeedbackActivity held by the FeedbackResultCallback that created it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.content.DialogInterface;

class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    final FeedbackResultCallback parent;

    FeedbackDialogClickListener(FeedbackResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
