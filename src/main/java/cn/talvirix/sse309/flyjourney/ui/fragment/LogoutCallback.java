/*
 * Finishes the logout that SettingFragment.exitApp starts. With result code 1 it clears the stored
 * user through UserPrefs.logout and finishes the host activity. It then sends a tabBadge intent
 * with tabIndex 3 and opens LoginActivity through the fragment's navigateTo.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.Intent;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.NoDataResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;

class LogoutCallback implements PostQueryTask.PostCallback<NoDataResponse> {
    final SettingFragment fragment;

    LogoutCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(NoDataResponse result) {
        
        // Runs before any check, so the progress dialog that exitApp showed closes after a
        // success, a failure or a null reply.
        DialogUtil.dismissProgress();

        if (result != null) {
            
            // A non-null reply with any other code shows nothing; only a null reply shows the
            // internet_error toast.
            if (result.getResultCode() == 1) {

                UserPrefs.logout();
                fragment.getActivity().finish();

                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                intent.putExtra("tabIndex", 3);
                fragment.broadcastManager.sendBroadcast(intent);

                fragment.navigateTo(LoginActivity.class);
            }
        } else {
            ToastUtil.showToastResId(fragment.getActivity(), R.string.internet_error);
        }
    }
}
