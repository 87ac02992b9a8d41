/*
 * Reacts to the password change response. A null response shows a network error toast; otherwise
 * the server's description is shown.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.SuccessResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 修改密码回调函数
 */
class ModifyPasswordResultCallback implements PostQueryTask.PostCallback<SuccessResponse> {
    final ModifyPasswordActivity activity;

    ModifyPasswordResultCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * 修改密码结果回调函数
     *
     * @param response 回调参数
     */
    @Override
    public void onResult(SuccessResponse response) {
        if (response == null) {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        } else {
            // Result code 1 means the change succeeded. The screen closes and the shared
            // UserSession is marked as not logged in. Any other code only shows the description
            // toast.
            if (response.getResultCode() == 1) {
                activity.finish();
                // 标记为未登录
                UserSession.getInstance().setLoggedIn(false);
            }
            ToastUtil.showToast(activity, response.getResultDescription());
        }
    }
}
