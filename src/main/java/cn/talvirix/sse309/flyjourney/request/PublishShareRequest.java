/*
 * Publishes a shared post with a title, a description and optional images through the
 * person/publishShareInfo endpoint, parsing a non-empty reply into a MessageResponse. The text
 * values are put as required parameters together with the session token. When the image list is
 * non-null, it becomes attachments under the field name "image[]".
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.MessageResponse;

public class PublishShareRequest extends ApiRequest {
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_IMAGE = "image[]";

    public static final String PATH = "/xueFei/index.php/AppInterface/person/publishShareInfo";

    /**
     * "image[]" is listed here too, though its value is given through setAttachments rather than
     * putRequiredParam.
     */
    private String[] paramNames = {
            "token", KEY_TITLE, KEY_DESC, KEY_IMAGE
    };

    public PublishShareRequest(String title, String desc, ArrayList<File> images, int sex) {
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        // title and desc are put as given, with no null or empty check.
        putRequiredParam(KEY_TITLE, title);
        putRequiredParam(KEY_DESC, desc);
        // A null list skips the attachment setup; an empty list is still passed to setAttachments.
        if (images != null) {
            setInterfaceName(KEY_IMAGE);
            setAttachments(images);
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
        // Null or empty text yields null; any other text goes to MessageResponse.
        return TextUtils.isEmpty(json) ? null : new MessageResponse(json);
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
