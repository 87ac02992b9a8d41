/*
 * Requests the shares for one product, sending productId and lastId to ProductDetail/productShare
 * without a token. A non-empty reply is parsed into a ShareListResponse2. The overrides return the
 * names, request name and path that the base class reads.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ShareListResponse2;

public class ProductShareRequest extends ApiRequest {

    /**
     * ProductDetail/productShare
     */
    public static final String urlPath = "/xueFei/index.php/AppInterface/ProductDetail/productShare";

    /**
     * The key constants here are private, so unlike the public keys in most sibling requests,
     * other classes cannot refer to them.
     */
    private static final String productIdKey = "productId";

    private static final String lastIdKey = "lastId";

    /**
     * The required names reported here are "productId" and "lastId".
     */
    private String[] paramNames = new String[]{productIdKey, lastIdKey};

    public ProductShareRequest(int productId, int lastId)
    {
        super();

        // Both ints are stored under the names reported by getRequiredParamNames.
        putRequiredParam(productIdKey, productId);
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
        // A null or empty reply gives null instead of a ShareListResponse2.
        return TextUtils.isEmpty(response)?null:new ShareListResponse2(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
