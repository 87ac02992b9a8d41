/*
 * Requests a product list selected by three ints (type id, sort id and lastId) without a token.
 * Each int is stored as a required parameter under the key listed in paramNames, and a non-empty
 * reply is parsed into a ProductIndexResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ProductIndexResponse;

public class ProductListRequest extends ApiRequest {

    public static final String typeIdKey = "typeId";

    public static final String sortIdKey = "sortId";

    public static final String lastIdKey = "lastId";

    public static final String urlPath = "/xueFei/index.php/AppInterface/ProductType/getProductList";

    /**
     * These three names match the three puts in the constructor one to one.
     */
    private String[] paramNames = new String[]{typeIdKey, sortIdKey, lastIdKey};

    public ProductListRequest(int typeId, int sortId, int lastId)
    {
        super();

        putRequiredParam(typeIdKey, typeId);
        putRequiredParam(sortIdKey, sortId);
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
        // A null or empty reply yields null; a JSONException from ProductIndexResponse reaches the
        // caller.
        return TextUtils.isEmpty(response)?null:new ProductIndexResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
