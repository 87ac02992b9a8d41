/*
 * Receives the WeChat authorization result. Start and cancel show toasts, and errors show the
 * failure text followed by the exception message. A completion with a non-empty uid is stored as
 * openId and the WeChat profile is requested through WeixinUserInfoListener. A null bundle or an
 * empty uid shows the failure toast instead.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import android.os.Bundle;
import android.text.TextUtils;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 微信认证授权回调
 */
class WeixinAuthListener implements SocializeListeners.UMAuthListener {
    final UMengShareSettingsActivity activity;

    WeixinAuthListener(UMengShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        ToastUtil.showToastResId(activity, R.string.start_request_permission_third_part);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        //这里用户授权成功了，拿到用户信息，然后去调用后台的接口
        if (value != null && !TextUtils.isEmpty(activity.openId = value.getString("uid"))) {
            // The assignment in the test above has already run, so openId is set before the
            // profile request starts.
            activity.socialService.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new WeixinUserInfoListener(this));
        } else {
            ToastUtil.showToastResId(activity, R.string.request_permission_fail_third_part);
        }
    }

    @Override
    public void onError(com.umeng.socialize.exception.SocializeException e, SHARE_MEDIA platform) {
        // The message is appended with no separator, and a null message prints as "null".
        ToastUtil.showToast(activity, activity.getString(R.string.request_permission_fail_third_part) + e.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.showToastResId(activity, R.string.cancel_login__third_part);
    }
}
