/*
 * Fetches saved addresses from the User/findAdressList endpoint, sending only the session token
 * and parsing a non-empty reply into an AddressList. AddressList is used without an import, so it
 * resolves within this package.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;

public class FindAddressListRequest extends ApiRequest {


    public static final String PATH = "/xueFei/index.php/AppInterface/User/findAdressList";

    /**
     * "token" is the only required name, matching the constructor's single put.
     */
    private String[] paramNames = {
            "token"
    };

    public FindAddressListRequest() {
        // The token is the only parameter and comes from the session.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
    }

    @Override
    protected String getRequestName() {
        return className;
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
    public ApiResult parseResponse(String json) throws JSONException {
        // Null or empty text gives null instead of an empty AddressList.
        return TextUtils.isEmpty(json) ? null : new AddressList(json);
    }

    @Override
    protected String getPath() {
        return PATH;
    }
}
