/*
 * Sends the current access token to user/logout and wraps a non-empty reply in a NoDataResponse.
 * The members come in a different order from the sibling requests, but the set of overrides is the
 * same.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.NoDataResponse;

public class LogoutRequest extends ApiRequest {

    public static final String urlPath = "/xueFei/index.php/AppInterface/user/logout";

    private String[] paramNames = new String[]{"token"};

    public LogoutRequest()
    {
        super();

        // The token is read when the request is built, so this carries whatever token the session
        // held at that moment.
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
    public ApiResult parseResponse(String response) throws JSONException {
        // A null or empty body yields null.
        return TextUtils.isEmpty(response)?null:new NoDataResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
