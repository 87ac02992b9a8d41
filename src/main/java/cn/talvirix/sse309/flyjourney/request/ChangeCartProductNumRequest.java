/*
 * Calls Cart/changeCartProductNum with a product id, a stage number and an amount, and parses a
 * non-empty reply into a SettingsResponse. The constructor puts only the three ints. "token" is
 * listed as required as well.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.SettingsResponse;

public class ChangeCartProductNumRequest extends ApiRequest {

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_STAGE_NUM = "stageNum";
    public static final String KEY_AMOUNT = "amount";

    public static final String PATH = "/xueFei/index.php/AppInterface/Cart/changeCartProductNum";

    private String[] paramNames = {
            "token", KEY_PRODUCT_ID, KEY_STAGE_NUM, KEY_AMOUNT
    };

    public ChangeCartProductNumRequest(int productId, int stageNum, int amount
    ) {
        // The three values are put unchanged; nothing checks that amount is positive.
        putRequiredParam(KEY_PRODUCT_ID, productId);
        putRequiredParam(KEY_STAGE_NUM, stageNum);
        putRequiredParam(KEY_AMOUNT, amount);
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
        // Null or empty text yields null; otherwise SettingsResponse parses it.
        return TextUtils.isEmpty(json) ? null : new SettingsResponse(json);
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
