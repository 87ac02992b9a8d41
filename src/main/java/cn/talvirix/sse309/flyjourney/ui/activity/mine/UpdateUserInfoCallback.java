/*
 * Handles the reply to a profile update from EditUserInfoActivity. The progress dialog is closed
 * first. A null reply then shows the network-error toast, result code 1 makes the activity redraw
 * through showUserInfo, and any other code toasts the server's description.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.UserProfileResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class UpdateUserInfoCallback implements PostQueryTask.PostCallback<UserProfileResponse> {

    final EditUserInfoActivity activity;

    UpdateUserInfoCallback(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(UserProfileResponse result) {
        DialogUtil.dismissProgress();
        if (result != null) {
            if (result.getResultCode() == 1) {
                activity.showUserInfo();
            } else {
                ToastUtil.showToast(activity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        }
    }
}
