/*
 * Handles the server's answer to a feedback submission. It always hides the progress dialog first.
 * It then either shows a success dialog whose confirm button closes the feedback screen, or shows
 * a network error toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.CheckResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * <p>
 *  检查反馈结果的回调函数
 * </p>
 */
class FeedbackResultCallback implements PostQueryTask.PostCallback<CheckResponse> {
    final FeedbackActivity activity;

    FeedbackResultCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CheckResponse checkResponse) {
        // 反馈完成提示, 调用完成之后会关闭反馈页面
        DialogUtil.dismissProgress();
        // A null response is reported as a network error. Any non-null response is treated as
        // success without checking its contents.
        if (checkResponse != null) {
            DialogUtil.showConfirmDialogRes(activity, R.string.feedback_success, 0, new FeedbackDialogClickListener(this),
                    R.string.ensure, null, 0, false);
        } else {
            // 提出反馈出现异常
            ToastUtil.showToastResId(activity, R.string.internet_error);
        }
    }
}
