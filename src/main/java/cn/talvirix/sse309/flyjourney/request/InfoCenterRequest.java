package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ProgressListResponse;

/**
 * Call API: /xueFei/index.php/AppInterface/person/infoCenter
 * Input: token 
 * 
 */
public class InfoCenterRequest extends ApiRequest {
		
	public static final String INFO_CENTER_PATH = "/xueFei/index.php/AppInterface/person/infoCenter";	
	
	/**
	 * The "token" name here must match the key put in the constructor.
	 */
	private String[] paramKeys = {
		"token"
	};	

	/**
	 * The token is read from the session, which LoginResponse fills with the server's
	 * token; a request built before login sends whatever the session held then.
	 */
	public InfoCenterRequest() {
		UserSession session = UserSession.getInstance();
		String token = session.getAccessToken();
		putRequiredParam("token", token);
	}
	
	/* (non-Javadoc)
	 * @see cn.talvirix.sse309.flyjourney.net.ApiRequest#getRequestName()
	 */
	@Override
	protected String getRequestName() {
		return className;
	}

	/* (non-Javadoc)
	 * @see cn.talvirix.sse309.flyjourney.net.ApiRequest#getRequiredParamNames()
	 */
	@Override
	protected String[] getRequiredParamNames() {
		return paramKeys;
	}

	/* (non-Javadoc)
	 * @see cn.talvirix.sse309.flyjourney.net.ApiRequest#getOptionalParamNames()
	 */
	@Override
	protected String[] getOptionalParamNames() {
		return null;
	}

	/* (non-Javadoc)
	 * @see cn.talvirix.sse309.flyjourney.net.ApiRequest#parseResponse(java.lang.String)
	 */
	@Override
	public ApiResult parseResponse(String resultStr) throws JSONException {
		// An empty body gives null; anything else is parsed as a ProgressListResponse and may
		// throw JSONException.
		if (TextUtils.isEmpty(resultStr)) {
			return null;
		} else {
			return new ProgressListResponse(resultStr);
		}
	}

	/* (non-Javadoc)
	 * @see cn.talvirix.sse309.flyjourney.net.ApiRequest#getPath()
	 */
	@Override
	protected String getPath() {
		return INFO_CENTER_PATH;
	}

}
