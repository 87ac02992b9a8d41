/*
 * Sends a phone number and a verification code to user/sendVerifyCode, and parses a non-empty
 * reply into a NameCountInfo. There are two constructors, and the no-argument one stores no
 * parameters at all, though getRequiredParamNames still reports both names.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.NameCountInfo;

public class SendVerifyCodeRequest extends ApiRequest {

    public static final String phoneNumKey = "phoneNum";
    public static final String verifyCodeKey = "verifyCode";

    public static final String urlPath = "/xueFei/index.php/AppInterface/user/sendVerifyCode";

    private String[] paramNames = new String[]{phoneNumKey, verifyCodeKey};

    public SendVerifyCodeRequest()
    {
        // This constructor stores nothing beyond what super() sets up.
        super();
    }

    public SendVerifyCodeRequest(String phoneNum, String verifyCode)
    {
        super();

        // Both strings are stored as given, with no empty or null check here.
        putRequiredParam(phoneNumKey, phoneNum);
        putRequiredParam(verifyCodeKey, verifyCode);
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
        return TextUtils.isEmpty(response)?null:new NameCountInfo(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
