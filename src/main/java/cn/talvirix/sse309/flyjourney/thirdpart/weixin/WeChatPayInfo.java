/*
 * Plain holder for the seven WeChat prepay strings, which WeChatPayHelper copies field by field
 * into a PayReq. Nothing is checked here, so a null or empty value passes straight through to the
 * request.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.weixin;

/**
 * 微信支付预支付信息，由服务器下单接口返回（response.WeixinPayResponse），交给 WeChatPayHelper 调起支付。
 */
public class WeChatPayInfo {

    private String appId;
    private String nonceStr;
    /**
     * Named packageValue, with getPackage and setPackage as accessors, because package is a
     * reserved word in Java and cannot name a field.
     */
    private String packageValue;
    private String partnerId;
    private String prepayId;
    /**
     * Kept as a String rather than a number, to match the String timeStamp field of the PayReq it
     * is copied into.
     */
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackage() {
        return packageValue;
    }

    public void setPackage(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
