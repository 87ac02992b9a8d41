/*
 * Logs in with a phone number and password. It adds a fixed device type and the value from
 * DeviceId, and the base class sends the four names listed in getRequiredParamNames. No token is
 * stored, and a non-empty reply is parsed into a LoginResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.appconfig.DeviceId;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.LoginResponse;

public class LoginRequest extends ApiRequest {

    public static final String phoneNumKey = "phoneNum";
    public static final String passwordKey = "password";
    public static final String deviceTypeKey = "deviceType";
    public static final String deviceIdKey = "deviceId";

    public static final String urlPath = "/xueFei/index.php/AppInterface/user/login";

    private String[] paramNames = new String[]{phoneNumKey, passwordKey, deviceTypeKey, deviceIdKey};

    public LoginRequest(String phoneNum, String password)
    {
        super();

        putRequiredParam(phoneNumKey, phoneNum);
        putRequiredParam(passwordKey, password);
        // deviceType is always the constant 2 here, the same value RegisterRequest sends.
        putRequiredParam(deviceTypeKey, 2);
        // DeviceId.getDeviceId() is called once, when the request is built.
        putRequiredParam(deviceIdKey, DeviceId.getDeviceId());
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
        // A null or empty reply yields null; a JSONException from the LoginResponse constructor
        // propagates.
        return TextUtils.isEmpty(response)?null:new LoginResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
