/*
 * Requests more home-feed shares from Home/moreShare, keyed by a lastId the caller passes, and
 * parses a non-empty reply into a ShareFeedResponse. The overrides supply the names, request name
 * and path to the ApiRequest base.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ShareFeedResponse;

public class MoreShareRequest extends ApiRequest {

    private static final String lastIdKey = "lastId";
    /**
     * Home/moreShare
     */
    public static final String urlPath = "/xueFei/index.php/AppInterface/Home/moreShare";

    private String[] paramNames = new String[]{"token", lastIdKey};

    public MoreShareRequest(int lastId)
    {
        super();

        // lastId is the only value this constructor stores.
        putRequiredParam(lastIdKey, lastId);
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
        // A null or empty reply yields null; a JSONException from ShareFeedResponse reaches the
        // caller.
        return TextUtils.isEmpty(response)?null:new ShareFeedResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
