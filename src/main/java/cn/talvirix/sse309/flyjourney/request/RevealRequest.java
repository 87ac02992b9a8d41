/*
 * Requests ProductType/getReveal for one product and stage number, both ints, without a token.
 * Each value is stored as a required parameter, and a non-empty reply is parsed into a
 * RevealResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.RevealResponse;

public class RevealRequest extends ApiRequest {

    public static final String productIdKey = "productId";
    public static final String stageNumKey = "stageNum";

    public static final String urlPath = "/xueFei/index.php/AppInterface/ProductType/getReveal";

    /**
     * The two names match the two puts in the constructor.
     */
    private String[] paramNames = new String[]{productIdKey, stageNumKey};

    public RevealRequest(int productId, int stageNum)
    {
        super();

        putRequiredParam(productIdKey, productId);
        putRequiredParam(stageNumKey, stageNum);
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
        // A null or empty reply yields null instead of a RevealResponse; parse errors reach the
        // caller as JSONException.
        return TextUtils.isEmpty(response)?null:new RevealResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
