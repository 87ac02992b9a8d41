/*
 * Calls the person/checkInfo endpoint with "token" as its one required name and parses a non-empty
 * reply into a SizeResponse. The constructor takes no arguments and puts no parameters.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.SizeResponse;

/**
 * 功能描述: 检查用户信息是否完全
 * 接口描述：检查用户信息
 * 接口方法：xueFei/index.php/AppInterface/person/checkInfo
 * Token验证：是
 */
public class CheckInfoRequest extends ApiRequest {

    /**
     * Declares "token" as the single required name.
     */
    private String[] paramNames = {
            "token"
    };
    public static final String PATH = "/xueFei/index.php/AppInterface/person/checkInfo";

    public CheckInfoRequest() {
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
        // Null or empty text gives null; any other text is handed to SizeResponse.
        return TextUtils.isEmpty(json) ? null : new SizeResponse(json);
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
