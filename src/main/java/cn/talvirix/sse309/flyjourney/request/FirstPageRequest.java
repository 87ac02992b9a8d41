/*
 * Defines the first-page API call for ApiRequest: it sends no parameters, names FIRST_PAGE_PATH as
 * its path and parses a non-empty reply into a HomePageResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.HomePageResponse;

/**
 * Call API: /xueFei/index.php/AppInterface/FirstPage/getfirstpage
 * Return the First Page Data
 * 
 *
 */
public class FirstPageRequest extends ApiRequest {
		
	public static final String FIRST_PAGE_PATH = "/xueFei/index.php/AppInterface/FirstPage/getfirstpage";
		
	/**
	 * Empty, so no required parameter names are reported.
	 */
	private String[] paramKeys = {
			
	};

	@Override
	protected String[] getRequiredParamNames() {
		return paramKeys;		
	}

	@Override
	protected String[] getOptionalParamNames() {
		// Optional names are null here, not an empty array as for the required ones.
		return null;
	}

	@Override
	protected String getRequestName() {
		return className;
	}

	@Override
	protected String getPath() {
		return FIRST_PAGE_PATH;		
	}

	@Override
	public ApiResult parseResponse(String resultStr) throws JSONException {
		// A null or empty reply returns null instead of being parsed.
		if (TextUtils.isEmpty(resultStr)) {
			return null;
		} else {
			return new HomePageResponse(resultStr);
		}
	}

}
