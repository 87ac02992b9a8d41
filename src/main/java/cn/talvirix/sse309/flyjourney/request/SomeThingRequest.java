/*
 * Calls ProductType/getSomeThing with no parameters, extending AlternateHostRequest rather than
 * ApiRequest, and parses a non-empty reply into a CodeResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.AlternateHostRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.CodeResponse;

public class SomeThingRequest extends AlternateHostRequest {

    public static final String urlPath = "/xueFei/index.php/AppInterface/ProductType/getSomeThing";

    /**
     * This is an empty array rather than null, while getOptionalParamNames returns null.
     */
    private String[] paramNames = new String[]{};

    public SomeThingRequest()
    {
        super();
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
        // A null or empty reply gives null; a JSONException from CodeResponse propagates to the
        // caller.
        return TextUtils.isEmpty(response)?null:new CodeResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
