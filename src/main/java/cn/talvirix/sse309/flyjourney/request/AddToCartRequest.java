/*
 * Adds a product to the cart through the Cart/addToCart endpoint, sending the product id, stage
 * number and amount as required parameters. Its parameter list holds only these three names, with
 * no token entry. A non-empty reply is parsed into a BannerResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.BannerResponse;

public class AddToCartRequest extends ApiRequest {

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_STAGE_NUM = "stageNum";
    public static final String KEY_AMOUNT = "amount";

    public static final String PATH = "/xueFei/index.php/AppInterface/Cart/addToCart";

    private String[] paramNames = {
            KEY_PRODUCT_ID, KEY_STAGE_NUM, KEY_AMOUNT
    };

    public AddToCartRequest(int productId, int stageNum, int amount
    ) {
        // All three ints are put as given with no range check, so zero or negative values are sent
        // unchanged.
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
        // Null or empty text gives null; any other text is parsed by BannerResponse.
        return TextUtils.isEmpty(json) ? null : new BannerResponse(json);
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
