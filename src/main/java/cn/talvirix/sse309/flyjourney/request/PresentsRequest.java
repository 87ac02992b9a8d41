/*
 * Builds the presents API call. typeId and lastId go in as required parameters at construction,
 * the overrides report those names and PRESENTS_PATH, and a non-empty reply is parsed into a
 * PresentListResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.PresentListResponse;

/**
 * Call API: /xueFei/index.php/AppInterface/FirstPage/getPresents
 * Input: typeId, lastId
 * Return the Presents
 * 
 *
 */
public class PresentsRequest extends ApiRequest {
		
	public static final String PRESENTS_PATH = "/xueFei/index.php/AppInterface/FirstPage/getPresents";
	
	/**
	 * Private, unlike the public keys in LatestPublishRequest, so callers cannot reach these names
	 * from outside the class.
	 */
	private static final String TYPE_ID = "typeId";
	private static final String LAST_ID = "lastId";
		
	/**
	 * Required names are typeId and lastId; the constructor puts typeId and lastId.
	 */
	private String[] paramKeys = {
		TYPE_ID,LAST_ID
	};
	
	/**
	 * For example (5, 20) puts typeId=5 and lastId=20.
	 */
	public PresentsRequest(int typeId, int lastId) {
		putRequiredParam(TYPE_ID, typeId);
		putRequiredParam(LAST_ID, lastId);
	}

	@Override
	protected String[] getRequiredParamNames() {
		return paramKeys;		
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
	protected String getPath() {
		return PRESENTS_PATH;		
	}

	@Override
	public ApiResult parseResponse(String resultStr) throws JSONException {
		// Null or empty replies return null and skip parsing.
		if (TextUtils.isEmpty(resultStr)) {
			return null;
		} else {
			return new PresentListResponse(resultStr);
		}
	}

}
