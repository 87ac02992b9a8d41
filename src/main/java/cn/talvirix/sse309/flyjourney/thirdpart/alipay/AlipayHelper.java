/*
 * Builds an order string of quoted key=value pairs, signs it with RSA-SHA1 using the PKCS8 key,
 * and runs each blocking PayTask call on a new thread. Results reach the caller only as Messages
 * posted to the Handler it passes, so that Handler's thread is where the result is handled. The
 * order text, the signature and sign_type must be joined in that order, because the signature
 * covers the order text alone.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Random;

import cn.talvirix.sse309.flyjourney.util.DateUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;

/**
 * 支付宝支付（旧版 mobile.securitypay 接口）。结果通过 Handler 发回：
 * what=3 obj=Boolean 表示本机是否有支付宝账户，what=0 obj=resultStatus 为支付结果（"9000" 成功，"8000" 确认中）。
 */
public class AlipayHelper {

    private static final String TAG = "AlipayHelper";

    // 商户PID、收款账号、商户私钥（PKCS8）和服务器异步通知地址，需按商户配置填写
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

    public static final int SDK_PAY_FLAG = 0;
    public static final int SDK_CHECK_FLAG = 3;

    /**
     * 生成商户订单号：月日时分秒 + 随机数，例如 1214094751 + 4位随机数
     */
    public static String generateOutTradeNo() {
        String key = DateUtil.formatNow("MMddHHmmss");
        // nextInt(10000) gives 0 to 9999 without zero padding, so the id is 11 to 14 characters
        // long; for example, 1214094751 with 7 gives 12140947517.
        key = key + new Random().nextInt(10000);
        return key;
    }

    /**
     * 在后台线程查询本机是否存在支付宝账户，结果以 what=3 发回
     */
    public static void check(final Activity activity, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs inside the new thread so the SDK call does not hold up the calling thread.
                PayTask payTask = new PayTask(activity);
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                // Autoboxed to Boolean, so the receiver should cast obj to Boolean.
                msg.obj = isExist;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 生成订单、签名后在后台线程调起支付，resultStatus 以 what=0 发回
     */
    public static void pay(final Activity activity, final Handler handler, String subject, String body,
                           String totalFee, String outTradeNo) {
        String orderInfo = getOrderInfo(subject, body, totalFee, outTradeNo);
        // The signature covers these exact bytes, so orderInfo must not change between signing and
        // building payInfo.
        String sign = sign(orderInfo);
        // Base64 output contains +, / and =, which would be misread inside the query string unless
        // encoded; if encoding throws, the raw signature is used.
        try {
            // 仅对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appends the signature and its type after the signed text, giving the order text, then
        // &sign="...", then &sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
        Logger.info(TAG, payInfo);

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // An empty or unparsable result yields an empty string, not null.
                msg.obj = getResultStatus(result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 创建订单信息
     */
    static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
        // Each value is inserted between double quotes as given, with no escaping, so subject,
        // body and price must not contain a double quote or &, either of which would end the field
        // early.
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        // A decimal amount as text, for example "0.01"; it is not parsed or checked here.
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        // 未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * RSA-SHA1 签名，私钥无效时返回空串
     */
    static String sign(String content) {
        try {
            // Any failure, whether a bad key, an unknown algorithm or an encoding error, lands in
            // the catch below.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line so it can sit inside a quoted value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
     */
    static String getResultStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // Items are matched by prefix, so their order in the result does not matter. For
        // resultStatus={9000};memo={};result={}, the first item gives start 12+2=14 and end 18, so
        // substring(14, 18) is 9000.
        for (String item : result.split(";")) {
            if (item.startsWith("resultStatus")) {
                int start = item.indexOf("={") + 2;
                int end = item.lastIndexOf("}");
                // start >= 2 means "={" was found, because a miss gives -1 + 2 = 1; when end
                // equals start, as for {}, an empty status is returned.
                if (start >= 2 && end >= start) {
                    return item.substring(start, end);
                }
            }
        }
        // Also returned when no item starts with resultStatus.
        return "";
    }
}
