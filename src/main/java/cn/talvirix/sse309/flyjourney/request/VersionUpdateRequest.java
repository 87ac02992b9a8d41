/*
 * Asks a version endpoint for Android version info and parses a non-empty reply into a
 * VersionResponse. Its path is under a different base path and carries its route as a query
 * string. It declares no required or optional names and puts no parameters.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.VersionResponse;

public class VersionUpdateRequest extends ApiRequest {
    public static final String PATH = "/iShow/index.php?r=AppInterfaceMain_jm/Version/GetAndroidVersion";

    /**
     * Returned by getRequestName in place of the inherited className.
     */
    private String apiName = "VersionUpdateQuery";

    @Override
    protected String[] getRequiredParamNames() {
        return null;
    }

    @Override
    protected String getRequestName() {
        return apiName;
    }

    @Override
    public ApiResult parseResponse(String json) throws JSONException {
        // Null or empty text yields null; otherwise VersionResponse parses it.
        return TextUtils.isEmpty(json) ? null : new VersionResponse(json);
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
