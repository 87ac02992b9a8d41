/*
 * Describes the hot-city API call to ApiRequest with no parameters, the HOT_CITY_PATH path and a
 * CityListResponse built from any non-empty reply.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.CityListResponse;

/**
 * Call API: /xueFei/index.php/AppInterface/Home/getHotCity
 * Return the Hot Cities
 * 
 *
 */
public class HotCityRequest extends ApiRequest {
		
	public static final String HOT_CITY_PATH = "/xueFei/index.php/AppInterface/Home/getHotCity";
	
	/**
	 * No required names; the class also puts no parameters.
	 */
	private String[] paramKeys = {		
	};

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
		return HOT_CITY_PATH;		
	}

	@Override
	public ApiResult parseResponse(String resultStr) throws JSONException {
		// TextUtils.isEmpty covers both null and "", and either one returns null instead of a
		// CityListResponse.
		if (TextUtils.isEmpty(resultStr)) {
			return null;
		} else {
			return new CityListResponse(resultStr);
		}
	}

}
