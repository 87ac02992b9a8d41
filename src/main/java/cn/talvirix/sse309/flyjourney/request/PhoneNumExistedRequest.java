/*
 * Sends one phone number to User/isPhoneNumExisted without a token, and wraps any non-empty reply
 * in a PlainResponse. The overrides give the base class the single required name and the path.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.PlainResponse;

public class PhoneNumExistedRequest extends ApiRequest {

    public static final String phoneNumKey = "phoneNum";

    public static final String urlPath = "/xueFei/index.php/AppInterface/User/isPhoneNumExisted";

    private String[] paramNames = new String[]{phoneNumKey};

    public PhoneNumExistedRequest(String phoneNum)
    {
        super();

        // phoneNum is stored as given, with no format check here, so an empty or null string is
        // passed on to putRequiredParam unchanged.
        putRequiredParam(phoneNumKey, phoneNum);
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
        // A null or empty reply yields null.
        return TextUtils.isEmpty(response)?null:new PlainResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
