/*
 * Second step of QQ login. Once the SDK returns the QQ profile, it copies the screen name and
 * avatar URL into the activity and calls loginToServer with platform type 1. Any other outcome
 * logs the status and shows a permission-failure toast.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class QqUserInfoListener implements SocializeListeners.UMDataListener {
    final QqAuthListener qqAuthListener;

    QqUserInfoListener(QqAuthListener qqAuthListener) {
        this.qqAuthListener = qqAuthListener;
    }

    @Override
    public void onStart() {// 开始获取数据
        Logger.info(qqAuthListener.activity.pageName, "QQ登录---> 开始获取用户数据");
        ToastUtil.showToastResId(qqAuthListener.activity, R.string.start_login_third_part);
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // 接收返回的信息
        if (status == 200 && info != null) {
            // Only status 200 with a non-null map reaches here; a missing key makes toString throw
            // NullPointerException.
            qqAuthListener.activity.userName = info.get("screen_name").toString();
            qqAuthListener.activity.avatarUrl = info.get("profile_image_url").toString();
            // Type 1 marks QQ to the server; the WeChat path passes 2.
            qqAuthListener.activity.loginToServer(1);
        } else {
            // 无获取用户信息
            Logger.info(qqAuthListener.activity.pageName, "发生错误：" + status);
            ToastUtil.showToastResId(qqAuthListener.activity, R.string.request_permission_fail_third_part);
        }
    }
}
