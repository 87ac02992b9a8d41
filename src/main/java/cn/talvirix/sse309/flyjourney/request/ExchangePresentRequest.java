/*
 * Exchanges a present through the FirstPage/exchangePresent endpoint, taking the present id and
 * the receiver's contact and address fields from one TicketInfo. The constructor puts nine values,
 * while the required-name list holds only "token" and "receiver". A non-empty reply is parsed into
 * a BalanceResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.BalanceResponse;

/**
 * 功能描述: 兑换奖品
 * 接口描述：兑换奖品
 * 接口方法：xueFei/index.php/AppInterface/FirstPage/exchangePresent
 */
public class ExchangePresentRequest extends ApiRequest {

    public static final String KEY_PRESENT_ID = "presentId";
    public static final String KEY_RECEIVER = "receiver";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_POST_CODE = "postCode";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_ZONE = "zone";
    public static final String KEY_STREET = "street";
    /**
     * Unlike the other keys, this one uses an underscore; "detail_address" is the exact name sent.
     */
    public static final String KEY_DETAIL_ADDRESS = "detail_address";

    public static final String PATH = "/xueFei/index.php/AppInterface/FirstPage/exchangePresent";

    /**
     * Holds two names; the other seven keys the constructor puts are not in this list.
     */
    private String[] paramNames = {
            "token", KEY_RECEIVER
    };

    /**
     * @param ticketInfo 收货人信息
     */
    public ExchangePresentRequest(TicketInfo ticketInfo) {
        // ticketInfo must be non-null, as each getter is called on it without a check. Its id is
        // sent as presentId and its name as receiver.
        putRequiredParam(KEY_PRESENT_ID, ticketInfo.getId());
        putRequiredParam(KEY_RECEIVER, ticketInfo.getName());
        putRequiredParam(KEY_PHONE, ticketInfo.getPhoneNum());
        putRequiredParam(KEY_POST_CODE, ticketInfo.getPostCode());
        putRequiredParam(KEY_PROVINCE, ticketInfo.getProvince());
        putRequiredParam(KEY_CITY, ticketInfo.getCity());
        putRequiredParam(KEY_ZONE, ticketInfo.getZone());
        putRequiredParam(KEY_STREET, ticketInfo.getStreet());
        putRequiredParam(KEY_DETAIL_ADDRESS, ticketInfo.getDetailAddress());
    }

    @Override
    protected String[] getRequiredParamNames() {
        return paramNames;
    }

    @Override
    protected String getRequestName() {
        return className;
    }

    @Override
    public ApiResult parseResponse(String json) throws JSONException {
        // Null or empty text yields null. Otherwise BalanceResponse parses it, and a JSONException
        // propagates.
        return TextUtils.isEmpty(json) ? null : new BalanceResponse(json);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected String[] getOptionalParamNames() {
        return null;
    }

}
