/*
 * Submits a settlement to Order/settlement. The constructor stores a type, a productList string,
 * an address id and a trade number as required parameters, and a non-empty reply is parsed into a
 * WeixinPayResponse. productList arrives as a ready-made String, so this class never builds it
 * from product objects.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.WeixinPayResponse;

public class SettlementRequest extends ApiRequest {

    /**
     * 结算
     */
    public static final String urlPath = "/xueFei/index.php/AppInterface/Order/settlement";

    private static final String typeKey = "type";

    private static final String productListKey = "productList";

    private static final String addressIdKey = "addressId";

    private static final String tradeNoKey = "tradeNo";

    private String[] paramNames = new String[]{"token", typeKey, productListKey, addressIdKey, tradeNoKey};

    public SettlementRequest(int type, String productList, int addressId, String tradeNo)
    {
        super();

        putRequiredParam(typeKey, type);
        // productList is stored exactly as the caller passes it, so any encoding of the product
        // entries must be done before construction.
        putRequiredParam(productListKey, productList);
        putRequiredParam(addressIdKey, addressId);
        putRequiredParam(tradeNoKey, tradeNo);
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
        // A null or empty reply gives null; a JSONException from WeixinPayResponse reaches the
        // caller.
        return TextUtils.isEmpty(response)?null:new WeixinPayResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
