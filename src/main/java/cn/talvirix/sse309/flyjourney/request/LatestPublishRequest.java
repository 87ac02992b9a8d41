/*
 * Builds the latest-publish API call. The constructor puts typeId and lastId as required
 * parameters, the overrides report those names and the path, and a non-empty reply is parsed into
 * ProductListResponse2.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ProductListResponse2;

/**
 * Call API: /xueFei/index.php/AppInterface/product/getLatestPublish
 * Input: typeId, lastId
 * Return the Latest Publish Data by typeId
 * 
 *
 */
public class LatestPublishRequest extends ApiRequest {
		
	public static final String LATEST_PUBLISH_PATH = "/xueFei/index.php/AppInterface/product/getLatestPublish";
	
	public static final String TYPE_ID = "typeId";
	public static final String LAST_ID = "lastId";
	
	/**
	 * Has to name the same keys the constructor puts, since these are the required names handed
	 * back to ApiRequest.
	 */
	private String[] paramKeys = {
		TYPE_ID, LAST_ID
	};
	
	/**
	 * Values go in as ints; for example (3, 0) puts typeId=3 and lastId=0.
	 */
	public LatestPublishRequest(int typeId, int lastId) {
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
		return LATEST_PUBLISH_PATH;		
	}

	@Override
	public ApiResult parseResponse(String resultStr) throws JSONException {
		// A null or empty reply gives null without reaching ProductListResponse2.
		if (TextUtils.isEmpty(resultStr)) {
			return null;
		} else {
			return new ProductListResponse2(resultStr);
		}
	}

}
