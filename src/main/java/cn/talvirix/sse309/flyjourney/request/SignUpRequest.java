/*
 * Sends the session token with a campus id, name, card number, phone number and lucky number to
 * Person/signUp, and wraps a non-empty reply in an OrderResponse. The six required names match the
 * six puts in the constructor one to one, so a new field needs both a key in paramNames and a put.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.OrderResponse;

public class SignUpRequest extends ApiRequest {

    public static final String urlPath = "/xueFei/index.php/AppInterface/Person/signUp";


    private static final String campusIdKey = "campusId";
    private static final String nameKey = "name";
    private static final String cardNumKey = "cardNum";
    private static final String phoneNumKey = "phoneNum";
    private static final String luckyNumKey = "luckyNum";

    private String[] paramNames = new String[]{"token", campusIdKey, nameKey, cardNumKey, phoneNumKey, luckyNumKey};

    public SignUpRequest(int campusId, String name, String cardNum, String phoneNum, String luckyNum)
    {
        super();

        // The token is read from UserSession at construction, so a request built before login
        // keeps the token held then.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(campusIdKey, campusId);
        putRequiredParam(nameKey, name);
        putRequiredParam(cardNumKey, cardNum);
        putRequiredParam(phoneNumKey, phoneNum);
        // luckyNum is taken as a String rather than an int, so leading zeros or non-digit text
        // pass through unchanged.
        putRequiredParam(luckyNumKey, luckyNum);

    }

    @Override
    protected String[] getRequiredParamNames() {
        return paramNames;
    }

    @Override
    protected String[] getOptionalParamNames() {
        return null;
    }

    @Override
    protected String getRequestName() {
        return className;
    }

    @Override
    public ApiResult parseResponse(String response) throws JSONException {
        // A null or empty reply yields null.
        return TextUtils.isEmpty(response)?null:new OrderResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
