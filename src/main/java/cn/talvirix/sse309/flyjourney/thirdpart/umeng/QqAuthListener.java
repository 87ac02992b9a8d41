/*
 * Receives the QQ authorization result for the activity. Start and cancel log and show toasts,
 * while errors are only logged. A completed result with a non-empty uid is stored as the
 * activity's openId, and the SDK is then asked for the QQ profile. Control passes to
 * QqUserInfoListener, which triggers the server login.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import android.os.Bundle;
import android.text.TextUtils;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * QQ 认证授权回调
 */
class QqAuthListener implements SocializeListeners.UMAuthListener {
    final UMengShareSettingsActivity activity;

    QqAuthListener(UMengShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {// 开始授权
        Logger.info(activity.pageName, "QQ登录---> 开始");
        ToastUtil.showToastResId(activity, R.string.start_request_permission_third_part);
    }

    @Override
    public void onError(com.umeng.socialize.exception.SocializeException e, SHARE_MEDIA platform) {
        // Errors are only logged; the user sees no message from this path.
        Logger.info(activity.pageName, "QQ登录---> 错误");
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // In the test below, uid is assigned to openId even when it is empty, while a null bundle
        // leaves openId unchanged. An empty uid ends the flow with no toast.
        Logger.info(activity.pageName, "QQ登录---> 完成");
        // 获取用户信息值
        if (value != null && !TextUtils.isEmpty(activity.openId = value.getString("uid"))) {
            // Read the user information.
            activity.socialService.getPlatformInfo(activity, SHARE_MEDIA.QQ, new QqUserInfoListener(this));
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Logger.info(activity.pageName, "QQ登录---> 取消");
        ToastUtil.showToastResId(activity, R.string.request_permission_fail_third_part);
    }
}
