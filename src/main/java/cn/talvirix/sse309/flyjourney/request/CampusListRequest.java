/*
 * Requests the campus list from the Person/campusList endpoint, sending only the session token and
 * parsing a non-empty reply into a CampusListResponse. The token is read from the UserSession
 * singleton in the constructor, so the session should hold a token before this request is built.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.CampusListResponse;

/**
 * 功能描述: 我的
 * 接口描述：高校情怀列表
 * 接口方法：xueFei/index.php/AppInterface/Person/campusList
 */
public class CampusListRequest extends ApiRequest {

    /**
     * The single required name matches the one parameter the constructor puts.
     */
    private String[] paramNames = {
            "token"
    };

    public static final String PATH = "/xueFei/index.php/AppInterface/Person/campusList";

    public CampusListRequest() {
        // The token is read from the session at construction, so a later session change
        // does not affect this request.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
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
        // Returns null for null or empty text instead of an empty list result.
        return TextUtils.isEmpty(json) ? null : new CampusListResponse(json);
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
