/*
 * Passes a click on the bound view to ShareCommentActivity.submitComment; this listener adds no
 * checks of its own before the call.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.view.View;

class ShareCommentClickListener implements View.OnClickListener {

    final ShareCommentActivity shareCommentActivity;

    ShareCommentClickListener(ShareCommentActivity shareCommentActivity) {
        this.shareCommentActivity = shareCommentActivity;
    }

    @Override
    public void onClick(View v) {
        shareCommentActivity.submitComment();
    }

}
