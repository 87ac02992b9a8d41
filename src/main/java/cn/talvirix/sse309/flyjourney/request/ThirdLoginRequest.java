/*
 * Logs in with a third-party account through the thirdLogin/thirdLogin endpoint. The constructor
 * puts the caller's username, portrait URL, third-party id and id type, then adds a fixed device
 * type and the id returned by DeviceId.getDeviceId(). All six names are listed as required. No
 * token is put, and a non-empty reply is parsed into a RegisterResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.appconfig.DeviceId;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.RegisterResponse;

/**
 * 功能描述: 第三方登录
 * 接口描述：登录
 * 接口方法：xueFei/index.php/AppInterface/thirdLogin/thirdLogin
 */
public class ThirdLoginRequest extends ApiRequest {

    private static final String KEY_USERNAME = "username";
    private static final String KEY_PORTRAIT_URL = "portraitUrl";
    private static final String KEY_THIRD_ID = "thirdId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DEVICE_TYPE = "deviceType";
    private static final String KEY_DEVICE_ID = "deviceId";

    public static final String PATH = "/xueFei/index.php/AppInterface/thirdLogin/thirdLogin";
    /**
     * Six names, in the same order as the constructor puts them.
     */
    private String[] paramNames = {
            KEY_USERNAME, KEY_PORTRAIT_URL, KEY_THIRD_ID, KEY_TYPE, KEY_DEVICE_TYPE, KEY_DEVICE_ID
    };

    /**
     * @param username  用户名
     * @param thirdId   第三方id
     * @param type      第三方id类型
     */
    public ThirdLoginRequest(String username, String portraitUrl,
                             String thirdId, int type) {
        putRequiredParam(KEY_USERNAME, username);
        putRequiredParam(KEY_PORTRAIT_URL, portraitUrl);
        putRequiredParam(KEY_THIRD_ID, thirdId);
        putRequiredParam(KEY_TYPE, type);
        // The device type is the constant 2 for every instance, whatever the caller passes.
        putRequiredParam(KEY_DEVICE_TYPE, 2);
        // The device id is read from DeviceId once, when the request is constructed.
        putRequiredParam(KEY_DEVICE_ID, DeviceId.getDeviceId());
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
        // Null or empty text yields null. Otherwise RegisterResponse parses it, and any
        // JSONException propagates.
        return TextUtils.isEmpty(json) ? null : new RegisterResponse(json);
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
