/*
 * Extracts WeChat payment fields from the pay object of a reply whose result code is 1 into a
 * WeChatPayInfo, which getPayInfo() returns.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;
import cn.talvirix.sse309.flyjourney.thirdpart.weixin.WeChatPayInfo;

/**
 * Handling of the pay object
 * 
 * 
 */
public class WeixinPayResponse extends ObjectResult {

	private static final String APP_ID = "appid";
	private static final String NONCE_STR = "noncestr";
	private static final String PACKAGE = "package";
	private static final String PARTNER_ID = "partnerid";
	private static final String PREPAY_ID = "prepayid";
	private static final String TIMESTAMP = "timestamp";
	private static final String SIGN = "sign";
	
	private static final String PAY = "pay";
	
	/**
	 * Package-private, unlike the private fields of the other responses, so classes in this
	 * package can read it.
	 */
	JSONObject json5;

	WeChatPayInfo payInfo;
	
	public WeixinPayResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		if (1 == resultCode) {			
			// Extract the WeChat pay info
			json5 = getContent();
			if (json5 != null) {
				JSONObject jsonPay = json5.optJSONObject(PAY);
				if (jsonPay != null) {
					// Created only when pay is present, so getPayInfo() returns null for any other
					// reply.
					payInfo = new WeChatPayInfo();
					payInfo.setAppId(jsonPay.optString(APP_ID));
					payInfo.setNonceStr(jsonPay.optString(NONCE_STR));
					payInfo.setPackage(jsonPay.optString(PACKAGE));
					payInfo.setPartnerId(jsonPay.optString(PARTNER_ID));
					payInfo.setPrepayId(jsonPay.optString(PREPAY_ID));
					// The timestamp is copied as a string, like all seven fields, each empty when
					// absent.
					payInfo.setTimestamp(jsonPay.optString(TIMESTAMP));
					payInfo.setSign(jsonPay.optString(SIGN));					
				}				
			}
		}
	}

	/**
	 * @return the pay info
	 */
	public WeChatPayInfo getPayInfo() {
		return payInfo;
	}
	
}
