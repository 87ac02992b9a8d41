/*
 * Sends the session token and an address id to User/setDefaultAddress, and wraps a non-empty reply
 * in an AwardResponse. The two stored values match the two names in paramNames.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.AwardResponse;

public class SetDefaultAddressRequest extends ApiRequest {

    /**
     * The key is spelled "adressId" here, while ModifyAddressRequest and SettlementRequest use
     * "addressId"; putRequiredParam receives this exact spelling.
     */
    public static final String adressIdKey = "adressId";
    /**
     * User/setDefaultAddress
     */
    public static final String urlPath = "/xueFei/index.php/AppInterface/User/setDefaultAddress";

    private String[] paramNames = new String[]{"token", adressIdKey};

    public SetDefaultAddressRequest(int adressId)
    {
        super();

        // The token is captured from UserSession when the request is built.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(adressIdKey, adressId);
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
        // A null or empty reply gives null.
        return TextUtils.isEmpty(response)?null:new AwardResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
