/*
 * Uploads a list of files to the File/uploadFile endpoint as attachments under the field name
 * "file" and parses a non-empty reply into a FeedbackResponse. It reports its request name from
 * the queryName field instead of the inherited className.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.FeedbackResponse;

/**
 * 功能描述: 上传文件
 * 接口描述：上传文件
 * 接口方法：xueFei/index.php/AppInterface/File/uploadFile
 */
public class UploadFileRequest extends ApiRequest {

    public static final String PATH = "/xueFei/index.php/AppInterface/File/uploadFile";

    /**
     * Returned by getRequestName, so every instance reports the same fixed name.
     */
    private String queryName = "UploadCrashFileQuery";
    private static final String KEY_FILE = "file";

    /**
     * "file" is both the single required name and the attachment field name set in the
     * constructor.
     */
    private String[] paramNames = {
            KEY_FILE
    };

    /**
     * @param files   上传的文件
     */
    public UploadFileRequest(List<File> files) {
        // The field name is set first, then the list is passed to setAttachments without a null or
        // empty check.
        setInterfaceName(KEY_FILE);
        setAttachments(files);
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
    public ApiResult parseResponse(String json) throws JSONException {
        // Null or empty text yields null.
        return TextUtils.isEmpty(json) ? null : new FeedbackResponse(json);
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
