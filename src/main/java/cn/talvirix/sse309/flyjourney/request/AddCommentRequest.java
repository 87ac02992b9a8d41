/*
 * Builds the call that posts a comment on a share. The constructor stores the share id and the
 * comment text as required parameters. The overrides hand the parameter names, request name and
 * path to the ApiRequest base, and parseResponse wraps a non-empty reply body in a SimpleResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.SimpleResponse;

public class AddCommentRequest extends ApiRequest {

    public static final String shareIdKey = "shareId";
    public static final String commentKey = "comment";

    public static final String urlPath = "/xueFei/index.php/AppInterface/ProductDetail/addComment";

    /**
     * These are the required names reported to the base class; since this is an instance field,
     * each request object holds its own array.
     */
    private String[] paramNames = new String[]{"token", shareIdKey};

    public AddCommentRequest(int shareId, String comment)
    {
        super();

        putRequiredParam(shareIdKey, shareId);
        putRequiredParam(commentKey, comment);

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
        // TextUtils.isEmpty is true for both null and "", so either gives null; a JSONException
        // raised while parsing is not caught here.
        return TextUtils.isEmpty(response)?null:new SimpleResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
