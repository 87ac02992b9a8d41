/*
 * Sends a new delivery address to the User/addAdress endpoint. The constructor copies six fields
 * from a TicketInfo into required parameters alongside the session token. A non-empty reply is
 * parsed into a ReservationResponse. The path and parameter list are fixed constants, so every
 * instance targets the same endpoint and differs only in the values it puts.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ReservationResponse;

public class AddAddressRequest extends ApiRequest {

    private static final String KEY_NAME = "name";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_DETAIL_ADDRESS = "detailAddress";
    private static final String KEY_POST_CODE = "postCode";
    private static final String KEY_PHONE_NUM = "phoneNum";
    private static final String KEY_DEFAULT = "default";

    public static final String PATH = "/xueFei/index.php/AppInterface/User/addAdress";

    /**
     * Lists all seven required names, one for each of the seven putRequiredParam calls in the
     * constructor.
     */
    private String[] paramNames = {
            "token", KEY_NAME, KEY_ADDRESS, KEY_DETAIL_ADDRESS
            , KEY_POST_CODE, KEY_PHONE_NUM, KEY_DEFAULT
    };

    public AddAddressRequest(TicketInfo ticketInfo) {
        // The token value is taken from the session.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        // ticketInfo must be non-null, since each getter is called on it without a check.
        putRequiredParam(KEY_NAME, ticketInfo.getName());
        putRequiredParam(KEY_ADDRESS, ticketInfo.getAddress());
        putRequiredParam(KEY_DETAIL_ADDRESS, ticketInfo.getDetailAddress());
        putRequiredParam(KEY_POST_CODE, ticketInfo.getPostCode());
        putRequiredParam(KEY_PHONE_NUM, ticketInfo.getPhoneNum());
        // The value from getIsDefault is sent under the key "default".
        putRequiredParam(KEY_DEFAULT, ticketInfo.getIsDefault());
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
        // Returns null for a null or empty body. Otherwise the text is handed to
        // ReservationResponse, and any JSONException it raises propagates.
        return TextUtils.isEmpty(json) ? null : new ReservationResponse(json);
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
