/*
 * Builds the request for the Person/achievedProduct endpoint, which sends the session token plus
 * an integer flag and parses the reply into a ProductListResponse. The constructor fills both
 * parameters. The ApiRequest base then gets the path, the required names and the parser from this
 * class through the overridden getters.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ProductListResponse;

/**
 * 功能描述: 我的
 * 接口描述：获取成就
 * 接口方法：xueFei/index.php/AppInterface/Person/achievedProduct
 */
public class AchievedProductRequest extends ApiRequest {

    public static final String KEY_FLAG = "flag";

    public static final String PATH = "/xueFei/index.php/AppInterface/Person/achievedProduct";

    /**
     * Names the two required parameters in the same order as the constructor puts them; no
     * optional names are declared.
     */
    private String[] paramNames = {
            "token", KEY_FLAG
    };

    /**
     * flag is sent as given, alongside the token from the session.
     */
    public AchievedProductRequest(int flag) {
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(KEY_FLAG, flag);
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
    public ApiResult parseResponse(String json) throws JSONException {
        // A null or empty body yields null instead of a response object. Any other text goes to
        // the ProductListResponse constructor, and a JSONException it raises propagates to the
        // caller.
        return TextUtils.isEmpty(json) ? null : new ProductListResponse(json);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

}
