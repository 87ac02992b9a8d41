/*
 * Fetches homepage data for the session's user, with the access token as its sole parameter, and
 * parses a non-empty reply into a UserBalanceResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.UserBalanceResponse;

public class HomepageInfoRequest extends ApiRequest {

    public static final String urlPath = "/xueFei/index.php/AppInterface/Person/getHomepageInfo";

    private String[] paramNames = new String[]{"token"};

    public HomepageInfoRequest()
    {
        super();

        // The token is captured from UserSession at construction, so build a fresh request after
        // the session changes rather than reusing an old one.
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
        // A null or empty reply gives null.
        return TextUtils.isEmpty(response)?null:new UserBalanceResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
