/*
 * Sends a phone number and a new password to User/resetPassword with no token, and parses a
 * non-empty reply into a PingResponse. Both values are required parameters.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.PingResponse;

public class ResetPasswordRequest extends ApiRequest {

    /**
     * The key is spelled "phonenum" in lower case, which differs from the "phoneNum" used by
     * LoginRequest and RegisterRequest, so the two cannot share one constant.
     */
    public static final String phonenumKey = "phonenum";
    public static final String passwordKey = "password";

    public static final String urlPath = "/xueFei/index.php/AppInterface/User/resetPassword";

    private String[] paramNames = new String[]{phonenumKey, passwordKey};

    public ResetPasswordRequest(String phonenum, String password)
    {
        super();

        putRequiredParam(phonenumKey, phonenum);
        putRequiredParam(passwordKey, password);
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
        // A null or empty reply yields null; a JSONException from PingResponse propagates.
        return TextUtils.isEmpty(response)?null:new PingResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
