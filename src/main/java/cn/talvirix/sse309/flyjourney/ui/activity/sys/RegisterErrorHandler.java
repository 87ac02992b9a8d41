/*
 * Handles a NameCountInfo response for RegisterActivity by toasting the server's description only
 * when the result is non-null and its code is not 1. A success code or a null result produces no
 * feedback at all.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.NameCountInfo;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class RegisterErrorHandler implements PostQueryTask.PostCallback<NameCountInfo> {
    final RegisterActivity activity;

    RegisterErrorHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NameCountInfo result) {
        if (result != null && result.getResultCode() != 1) {
            ToastUtil.showToast(activity, result.getResultDescription());
        }
    }
}
