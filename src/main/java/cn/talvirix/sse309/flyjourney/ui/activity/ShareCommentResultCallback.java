/*
 * Handles the comment-submission response after the progress dialog is dismissed. Any non-null
 * response has its description toasted and closes ShareCommentActivity, whatever its result code.
 * A null response only shows a network-error toast and keeps the screen open for another try.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.SimpleResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class ShareCommentResultCallback implements PostQueryTask.PostCallback<SimpleResponse> {

    final ShareCommentActivity shareCommentActivity;

    ShareCommentResultCallback(ShareCommentActivity shareCommentActivity) {
        this.shareCommentActivity = shareCommentActivity;
    }

    @Override
    public void onResult(SimpleResponse response) {
        DialogUtil.dismissProgress();
        if (response != null) {
            ToastUtil.showToast(shareCommentActivity, response.getResultDescription());
            shareCommentActivity.finish();
        } else {
            ToastUtil.showToastResId(shareCommentActivity, R.string.internet_error);
        }
    }

}
