/*
 * Final step of WeChat login. On status 200 with a profile map, it copies the nickname and head
 * image URL into the activity and calls loginToServer with type 2. Any other status ends with no
 * message.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 获取微信用户信息后回调
 */
class WeixinUserInfoListener implements SocializeListeners.UMDataListener {
    final WeixinAuthListener authListener;

    WeixinUserInfoListener(WeixinAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onStart() { // 开始获取数据
        ToastUtil.showToastResId(authListener.activity, R.string.start_login_third_part);
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // 接收返回的信息
        if (status == 200 && info != null) {
            // A missing key makes toString throw NullPointerException.
            authListener.activity.userName = info.get("nickname").toString();
            authListener.activity.avatarUrl = info.get("headimgurl").toString();
            authListener.activity.loginToServer(2);
        }
    }
}
