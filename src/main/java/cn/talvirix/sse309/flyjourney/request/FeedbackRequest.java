/*
 * Submits feedback text to the person/feedback endpoint, sending the session token and the
 * description and parsing a non-empty reply into a CheckResponse. Both values are put in the
 * constructor, and they are the two names listed as required.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.CheckResponse;

/**
 * 接口描述：意见反馈
 * 接口方法：xueFei/index.php/AppInterface/person/feedback
 * Token验证：是
 */
public class FeedbackRequest extends ApiRequest {

    public static final String KEY_DESC = "desc";

    public static final String PATH = "/xueFei/index.php/AppInterface/person/feedback";

    /**
     * Token comes first, then desc, matching the put order in the constructor.
     */
    private String[] paramNames = {
            "token", KEY_DESC
    };

    public FeedbackRequest(String desc) {
        // The token comes from the session; desc is sent as given.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        putRequiredParam(KEY_DESC, desc);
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
    public ApiResult parseResponse(String json) throws JSONException {
        // Null or empty text yields null. Otherwise CheckResponse parses it, and any JSONException
        // it raises reaches the caller.
        return TextUtils.isEmpty(json) ? null : new CheckResponse(json);
    }

    @Override
    protected String getPath() {
        return PATH;
    }
}
