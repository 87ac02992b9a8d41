/*
 * Deletes one saved address through the User/deleteAdress endpoint, sending the session token and
 * the address id and parsing a non-empty reply into a ShareDetailResponse. The id goes out under
 * the key "adressId", spelled the same way as the endpoint path.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ShareDetailResponse;

public class DeleteAddressRequest extends ApiRequest {

    /**
     * The wire key is "adressId" with one "d". Changing this spelling changes the parameter name
     * the server receives.
     */
    public static final String KEY_ADDRESS_ID = "adressId";

    public static final String PATH = "/xueFei/index.php/AppInterface/User/deleteAdress";

    private String[] paramNames = {
            "token", KEY_ADDRESS_ID
    };

    public DeleteAddressRequest(int addressId) {
        // The token is taken from the session when the request is built.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(KEY_ADDRESS_ID, addressId);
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
        // Returns null for null or empty text; any other text goes to ShareDetailResponse.
        return TextUtils.isEmpty(json) ? null : new ShareDetailResponse(json);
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
