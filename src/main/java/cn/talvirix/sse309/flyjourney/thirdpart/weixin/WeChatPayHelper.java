/*
 * Turns the server's prepay data into a WeChat PayReq and hands it to the WeChat app. It stops
 * with a toast when the data is missing or WeChat is not installed. registerApp runs before
 * sendReq, and both use the appId from the same WeChatPayInfo.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 微信支付：用服务器返回的预支付信息调起微信。支付结果由 wxapi.WXPayEntryActivity 收到后广播给支付页面。
 */
public class WeChatPayHelper {

    private static final String TAG = "WeChatPayHelper";

    public void pay(Activity activity, WeChatPayInfo info) {
        if (info == null) {
            ToastUtil.showToast(activity, "获取微信支付信息失败");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.getAppId());
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "请先安装微信");
            return;
        }
        api.registerApp(info.getAppId());

        PayReq req = new PayReq();
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.packageValue = info.getPackage();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        // A false result only reaches the log, so the user sees no message when the request was
        // not sent.
        boolean sent = api.sendReq(req);
        Logger.info(TAG, "sendReq: " + sent);
    }
}
