/*
 * Sends a password change for the signed-in user. The constructor records the session token, the
 * new password and the old password under the three names in paramNames, and the base class reads
 * names, path and request name through the overrides. A non-empty reply becomes a SuccessResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.SuccessResponse;

public class ChangePasswordRequest extends ApiRequest {

    public static final String passwordKey = "password";
    public static final String oldPasswordKey = "oldpassword";

    public static final String urlPath = "/xueFei/index.php/AppInterface/User/changePassword";

    private String[] paramNames = new String[]{"token", passwordKey, oldPasswordKey};

    public ChangePasswordRequest(String password, String oldPassword)
    {
        super();

        // The token is read from the UserSession singleton when the request is built, so a request
        // created before a login or logout keeps the token held at that moment.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(passwordKey, password);
        putRequiredParam(oldPasswordKey, oldPassword);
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
        // A null or empty body yields null instead of a SuccessResponse.
        return TextUtils.isEmpty(response)?null:new SuccessResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
