/*
 * Requests the detail of one campus item by id from the Person/getCampusDetail endpoint and parses
 * a non-empty reply into a CampusDetailResponse. The id is the only value the constructor puts.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.CampusDetailResponse;

/**
 * 功能描述: 我的
 * 接口描述：高校情怀明细
 * 接口方法：xueFei/index.php/AppInterface/Person/getCampusDetail
 */
public class CampusDetailRequest extends ApiRequest {

    private static final String KEY_CAMPUS_ID = "campusId";

    public static final String PATH = "/xueFei/index.php/AppInterface/Person/getCampusDetail";

    /**
     * @param campusId    高校情怀的id
     */
    public CampusDetailRequest(int campusId) {
        putRequiredParam(KEY_CAMPUS_ID, campusId);
    }

    @Override
    protected String[] getRequiredParamNames() {
        // Returns null, so no required names are declared.
        return null;
    }

    @Override
    protected String getRequestName() {
        return className;
    }

    @Override
    public ApiResult parseResponse(String json) throws JSONException {
        // Null or empty text gives null. Otherwise CampusDetailResponse parses it, and any
        // JSONException propagates.
        return TextUtils.isEmpty(json) ? null : new CampusDetailResponse(json);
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
