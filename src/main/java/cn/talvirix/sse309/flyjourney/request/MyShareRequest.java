/*
 * Calls Person/myShare with the session token and a caller-supplied lastId, and a non-empty reply
 * becomes a ShareListResponse. Both values are stored as required parameters matching the two
 * names in paramNames.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ShareListResponse;

public class MyShareRequest extends ApiRequest {

    private static final String lastIdKey = "lastId";

    public static final String urlPath = "/xueFei/index.php/AppInterface/Person/myShare";

    private String[] paramNames = new String[]{"token", lastIdKey};

    public MyShareRequest(int lastId)
    {
        super();

        // The token is captured from UserSession at construction, so a later login or logout does
        // not update an already built request.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(lastIdKey, lastId);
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
        return TextUtils.isEmpty(response)?null:new ShareListResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
