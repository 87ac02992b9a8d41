/*
 * Handles the server's PingResponse for ResetPasswodActivity. It always closes the progress dialog
 * first. A null result shows the internet error toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.PingResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class ResetPasswordResultHandler implements PostQueryTask.PostCallback<PingResponse> {
    final ResetPasswodActivity activity;

    ResetPasswordResultHandler(ResetPasswodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PingResponse result) {
        DialogUtil.dismissProgress();
        if (result == null) {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        } else {
            // Only code 1 opens MainActivity and finishes this screen. Any other code leaves the
            // user on the screen with no message.
            if (result.getResultCode() == 1) {
                activity.jumpTo(MainActivity.class);
                activity.finish();
            }
        }
    }
}
