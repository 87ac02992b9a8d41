/*
 * Handles a HomeResponse for ResetPasswodActivity. It closes the progress dialog and shows the
 * internet error toast when the result is null. On code 1 it moves to MainActivity and finishes
 * this screen.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.HomeResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class ResetPasswordVerifyHandler implements PostQueryTask.PostCallback<HomeResponse> {
    final ResetPasswodActivity activity;

    ResetPasswordVerifyHandler(ResetPasswodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HomeResponse result) {
        DialogUtil.dismissProgress();
        if (result == null) {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        } else {
            if (result.getResultCode() == 1) {
                activity.jumpTo(MainActivity.class);
                activity.finish();
            }
            // For every non-null result the server's description is toasted, including after the
            // code 1 navigation above.
            ToastUtil.showToast(activity, result.getResultDescription());
        }
    }
}
