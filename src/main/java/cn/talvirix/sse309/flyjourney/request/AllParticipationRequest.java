/*
 * Fetches participation records for one product stage from the ProductDetail/allParticipation
 * endpoint and parses the reply into a ParticipantListResponse. The constructor puts the product
 * id, the stage number and lastId, which are the three names listed as required. No token is put
 * or listed.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ParticipantListResponse;

public class AllParticipationRequest extends ApiRequest {

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_STAGE_NUM = "stageNum";
    public static final String KEY_LAST_ID = "lastId";

    public static final String PATH = "/xueFei/index.php/AppInterface/ProductDetail/allParticipation";

    private String[] paramNames = {
            KEY_PRODUCT_ID, KEY_STAGE_NUM, KEY_LAST_ID
    };

    public AllParticipationRequest(int productId, int stageNum, int lastId
    ) {
        // lastId is put unchanged alongside productId and stageNum; no value is checked or
        // defaulted here.
        putRequiredParam(KEY_PRODUCT_ID, productId);
        putRequiredParam(KEY_STAGE_NUM, stageNum);
        putRequiredParam(KEY_LAST_ID, lastId);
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
        // Null or empty text yields null rather than an empty list response.
        return TextUtils.isEmpty(json) ? null : new ParticipantListResponse(json);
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
