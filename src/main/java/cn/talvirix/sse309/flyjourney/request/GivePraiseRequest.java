/*
 * Posts a praise for one share by sending its id to the Share/givePraise path, and wraps a
 * non-empty reply in a LikeStatusResponse. The overrides give the base class its names, request
 * name and path.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.LikeStatusResponse;

public class GivePraiseRequest extends ApiRequest {

    public static final String shareIdKey = "shareId";

    public static final String urlPath = "/xueFei/index.php/AppInterface/Share/givePraise";

    private String[] paramNames = new String[]{"token", shareIdKey};

    public GivePraiseRequest(int shareId)
    {
        super();

        // shareId is handed over as an int; putRequiredParam decides how it is stored.
        putRequiredParam(shareIdKey, shareId);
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
        // Null or empty bodies give null; a JSONException from parsing reaches the caller.
        return TextUtils.isEmpty(response)?null:new LikeStatusResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
