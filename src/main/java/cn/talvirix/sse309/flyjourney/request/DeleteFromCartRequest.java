/*
 * Calls Cart/deleteFromCart with a product id and a stage number and parses a non-empty reply into
 * an AdResponse. The constructor puts only those two ints. The required list also names "token".
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.AdResponse;

public class DeleteFromCartRequest extends ApiRequest {

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_STAGE_NUM = "stageNum";

    public static final String PATH = "/xueFei/index.php/AppInterface/Cart/deleteFromCart";

    private String[] paramNames = {
            "token", KEY_PRODUCT_ID, KEY_STAGE_NUM
    };

    public DeleteFromCartRequest(int productId, int stageNum
    ) {
        // Both ints are put unchanged, without range checks.
        putRequiredParam(KEY_PRODUCT_ID, productId);
        putRequiredParam(KEY_STAGE_NUM, stageNum);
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
        // Null or empty text yields null; any other text is parsed by AdResponse.
        return TextUtils.isEmpty(json) ? null : new AdResponse(json);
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
