/*
 * Finishes ShareCommentActivity when the bound view is clicked, closing the screen without
 * submitting or confirming anything first.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.view.View;

class ShareCommentCloseListener implements View.OnClickListener {

    final ShareCommentActivity shareCommentActivity;

    ShareCommentCloseListener(ShareCommentActivity shareCommentActivity) {
        this.shareCommentActivity = shareCommentActivity;
    }

    @Override
    public void onClick(View v) {
        shareCommentActivity.finish();
    }

}
