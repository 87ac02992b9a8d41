/*
 * Handles the reply to a campus detail request. It dismisses the progress dialog and, on result
 * code 1, stores the campus on the activity and asks the activity to display it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.CampusDetailResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 *当校区信息请求返回之后的相关信息处理
 *
 */

class SignCampusCallback implements PostCallback<CampusDetailResponse> {

    final SignCampusActivity owner;

    SignCampusCallback(SignCampusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(CampusDetailResponse response) {
        DialogUtil.dismissProgress();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // The campus must be stored before showCampus runs, and SignResultCallback later
                // reads its name from this same field.
                owner.campus = response.getCampus();
                owner.showCampus();
            } else {
                ToastUtil.showToast(owner, response.getResultDescription());
            }
        } else {
            // A null response is reported as a network error.
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
