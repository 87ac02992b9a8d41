/*
 * Updates the user's profile through the User/modifyUserInfo endpoint, sending the session token,
 * name, sex, addresses, phone and sign as required parameters. When a portrait file is given, it
 * is wrapped in a one-element list and attached under the field name "portrait[]". A non-empty
 * reply is parsed into a NoticeResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.NoticeResponse;

public class ModifyUserInfoRequest extends ApiRequest {

    private static final String KEY_NAME = "name";
    private static final String KEY_SEX = "sex";
    private static final String KEY_PRESENT_ADDRESS = "presentAddress";
    private static final String KEY_HOME="home";
    /**
     * The brackets are part of the field name used for the attached file.
     */
    private static final String KEY_PORTRAIT = "portrait[]";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SIGN = "sign";

    public static final String PATH = "/xueFei/index.php/AppInterface/User/modifyUserInfo";

    /**
     * "name" is put by the constructor and is listed here, while "portrait[]" is not listed
     * as it is sent only as an attachment.
     */
    private String[] paramNames = {
            "token", KEY_SEX, KEY_PRESENT_ADDRESS, KEY_HOME, KEY_PHONE, KEY_SIGN, KEY_NAME
    };

    /**
     * sex is put as the given int. None of the string arguments is checked, so nulls are put as
     * they are.
     */
    public ModifyUserInfoRequest(String name,int sex, String presentAddress,
                                 String home, String phone, String sign, File portrait) {
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(KEY_SEX, sex);
        putRequiredParam(KEY_PRESENT_ADDRESS, presentAddress);
        putRequiredParam(KEY_HOME, home);
        putRequiredParam(KEY_PHONE, phone);
        putRequiredParam(KEY_SIGN, sign);
        // The name is put last, after the other fields.
        putRequiredParam(KEY_NAME, name);
        // With a null portrait, neither setInterfaceName nor setAttachments is called.
        if (portrait != null) {
            // setAttachments takes a list, so the single file is wrapped in a one-element
            // ArrayList.
            List<File> files = new ArrayList<>();
            files.add(portrait);
            // The field name is set before the attachment list, the same order the other
            // file-sending requests here use.
            setInterfaceName(KEY_PORTRAIT);
            setAttachments(files);
        }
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
        // Null or empty text yields null; otherwise NoticeResponse parses it.
        return TextUtils.isEmpty(json) ? null : new NoticeResponse(json);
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
