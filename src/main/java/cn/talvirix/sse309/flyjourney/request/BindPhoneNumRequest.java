/*
 * Binds a phone number and password through the User/bindPhoneNum endpoint and parses a non-empty
 * reply into a HomeResponse. The constructor puts only the phone number and the password. The
 * required-name list also includes "token".
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.HomeResponse;

public class BindPhoneNumRequest extends ApiRequest {

    public static final String KEY_PHONE_NUM = "phoneNum";
    public static final String KEY_PASSWORD = "password";

    public static final String PATH = "/xueFei/index.php/AppInterface/User/bindPhoneNum";

    private String[] paramNames = {
            "token", KEY_PHONE_NUM, KEY_PASSWORD
    };

    public BindPhoneNumRequest(String phoneNum, String password
    ) {
        // Both strings are put as given; a null or empty value is not rejected here.
        putRequiredParam(KEY_PHONE_NUM, phoneNum);
        putRequiredParam(KEY_PASSWORD, password);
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
        // Null or empty text gives null; otherwise HomeResponse parses it.
        return TextUtils.isEmpty(json) ? null : new HomeResponse(json);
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
