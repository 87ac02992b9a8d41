/*
 * Asks the Cart/getCartProductNum endpoint for the cart's product count and parses a non-empty
 * reply into a TotalProductResponse. It has the same shape as the cart-detail request: "token" is
 * listed as required and the constructor puts nothing.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.TotalProductResponse;

public class CartProductNumRequest extends ApiRequest {

    public static final String PATH = "/xueFei/index.php/AppInterface/Cart/getCartProductNum";

    private String[] paramNames = {
            "token"
    };

    /**
     * Takes no arguments and puts no parameters.
     */
    public CartProductNumRequest() {
    }

    @Override
    protected String[] getRequiredParamNames() {
        return paramNames;
    }

    @Override
    protected String getRequestName() {
        return className;
    }

    @Override
    public ApiResult parseResponse(String json) throws JSONException {
        // A null or empty body produces null instead of a TotalProductResponse.
        return TextUtils.isEmpty(json) ? null : new TotalProductResponse(json);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected String[] getOptionalParamNames() {
        return null;
    }

}
