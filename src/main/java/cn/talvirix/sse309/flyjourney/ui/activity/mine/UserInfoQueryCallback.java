/*
 * Handles the server reply for a request made from EditUserInfoActivity. After the progress dialog
 * is closed, a null reply shows a network-error toast. A result code other than 1 toasts the
 * server's description and leaves the screen open. Code 1 shows a confirm dialog titled with the
 * description, whose ensure button runs FinishDialogListener to finish the activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.NoticeResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class UserInfoQueryCallback implements PostQueryTask.PostCallback<NoticeResponse> {

    final EditUserInfoActivity activity;

    UserInfoQueryCallback(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NoticeResponse result) {
        DialogUtil.dismissProgress();
        if (result != null) {
            if (result.getResultCode() == 1) {
                DialogUtil.showConfirmDialog(activity, result.getResultDescription(), "",
                        new FinishDialogListener(this), activity.getString(R.string.ensure),
                        null, "", false);
            } else {
                ToastUtil.showToast(activity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        }
    }
}
