/*
 * Handles the reply to a sign submission. It dismisses the progress dialog and, on result code 1,
 * shows a confirmation naming the signed campus; the dialog's button closes the sign screen.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.OrderResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 *签到结果返回之后的相关信息处理
 *
 */

class SignResultCallback implements PostCallback<OrderResponse> {

    final SignCampusActivity owner;

    SignResultCallback(SignCampusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(OrderResponse response) {
        DialogUtil.dismissProgress();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // Relies on owner.campus having been set by SignCampusCallback, because its name
                // fills the sign_success format string.
                String describe = owner.getString(R.string.sign_success,
                        owner.campus.getName());
                DialogUtil.showConfirmDialog(owner, describe, "", new SignSuccessDialogListener(this),
                        owner.getString(R.string.ensure), null, "", false);
            } else {
                // Any other code shows the server's description as a toast.
                ToastUtil.showToast(owner, response.getResultDescription());
            }
        } else {
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
