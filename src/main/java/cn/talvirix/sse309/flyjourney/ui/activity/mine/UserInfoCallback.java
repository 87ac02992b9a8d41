/*
 * Handles the user profile reply. It dismisses the progress dialog and, on result code 1, asks the
 * activity to show the user info; otherwise it shows the server description or a network error.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.UserProfileResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 用户信息返回
 *
 */

class UserInfoCallback implements PostCallback<UserProfileResponse> {

    final UserInfoActivity owner;

    UserInfoCallback(UserInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(UserProfileResponse response) {
        DialogUtil.dismissProgress();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // The response object itself is not passed to showUserInfo.
                owner.showUserInfo();
            } else {
                ToastUtil.showToast(owner, response.getResultDescription());
            }
        } else {
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
