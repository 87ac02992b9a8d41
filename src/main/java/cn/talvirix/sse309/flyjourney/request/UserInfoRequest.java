/*
 * Fetches Person/getUserInfo with the session token as its only parameter, and parses a non-empty
 * reply into a UserProfileResponse. The overrides give the base class the single name, request
 * name and path.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.UserProfileResponse;

public class UserInfoRequest extends ApiRequest {

    public static final String urlPath = "/xueFei/index.php/AppInterface/Person/getUserInfo";

    private String[] paramNames = new String[]{"token"};


    public UserInfoRequest()
    {
        super();

        // The token is captured at construction, so build a new request after the session changes.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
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
        // A null or empty body yields null.
        return TextUtils.isEmpty(response)?null:new UserProfileResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
