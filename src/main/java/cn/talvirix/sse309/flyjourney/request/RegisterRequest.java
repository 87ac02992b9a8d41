/*
 * Registers a new account. The constructor stores the user name, phone number, password, a fixed
 * device type and the DeviceId value, and when a portrait file is passed it also sets an interface
 * name and a one-file attachment list. Unlike its siblings, it reports queryName as its request
 * name and returns the portrait field from getOptionalParamNames. A non-empty reply becomes a
 * LoginResponse2.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.appconfig.DeviceId;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.LoginResponse2;

public class RegisterRequest extends ApiRequest {

    /**
     * getRequestName returns this in place of the inherited className that the sibling requests
     * return.
     */
    private String queryName = "LoginQuery";

    public static final String phoneNumKey = "phoneNum";
    public static final String passwordKey = "password";
    public static final String userNameKey = "userName";
    public static final String deviceTypeKey = "deviceType";
    public static final String deviceIdKey = "deviceId";

    public static final String urlPath = "/xueFei/index.php/AppInterface/user/register";

    /**
     * The same string, with its [] suffix, is passed to setInterfaceName and returned from
     * getOptionalParamNames.
     */
    private static final String portraitKey = "portrait[]";

    private String[] paramNames = new String[]{userNameKey, phoneNumKey, passwordKey, deviceTypeKey, deviceIdKey};

    private String[] fileParamNames = new String[]{portraitKey};

    public RegisterRequest(String phoneNum, String password, String userName, File portraitFile)
    {
        super();

        putRequiredParam(userNameKey, userName);
        putRequiredParam(phoneNumKey, phoneNum);
        putRequiredParam(passwordKey, password);
        // deviceType is the fixed value 2, matching LoginRequest.
        putRequiredParam(deviceTypeKey, 2);
        putRequiredParam(deviceIdKey, DeviceId.getDeviceId());

        // the portrait is sent as a file attachment when given
        if(portraitFile != null) {
            // With a null portraitFile neither setInterfaceName nor setAttachments runs, so the
            // request carries no attachment.
            setInterfaceName(portraitKey);
            // The list holds exactly one file, the portrait.
            ArrayList<File> attachments = new ArrayList<File>();
            attachments.add(portraitFile);
            setAttachments(attachments);
        }
    }

    @Override
    protected String[] getRequiredParamNames() {
        return paramNames;
    }

    @Override
    protected String getRequestName() {
        return queryName;
    }

    @Override
    public ApiResult parseResponse(String response) throws JSONException {
        return TextUtils.isEmpty(response)?null:new LoginResponse2(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }

    @Override
    protected String[] getOptionalParamNames() {
        // This returns the portrait name even when no portrait was attached, because the array is
        // fixed when the object is created.
        return fileParamNames;
    }
}
