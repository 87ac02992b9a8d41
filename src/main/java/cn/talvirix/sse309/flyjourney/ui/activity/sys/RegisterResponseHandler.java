/*
 * Handles a PlainResponse for RegisterActivity. A null result does nothing. Result code 1 only
 * toasts the server's description. Any other code continues by calling requestVerifyCode on the
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.PlainResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class RegisterResponseHandler implements PostQueryTask.PostCallback<PlainResponse> {
    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PlainResponse result) {
        if (result != null) {
            if (result.getResultCode() == 1) {
                ToastUtil.showToast(activity, result.getResultDescription());
            } else {
                activity.requestVerifyCode();
            }
        }
    }
}
