/*
 * Builds the my-order API call from the session token plus the caller's flag and status. The
 * constructor puts all three as required parameters. The overrides report their names and
 * MY_ORDER_PATH, and a non-empty reply becomes an OrderListResponse.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.OrderListResponse;

/**
 * Call API: /xueFei/index.php/AppInterface/Person/myOrder
 * Input: token, flag, status
 *     
 *
 */
public class MyOrderRequest extends ApiRequest {

	public static final String MY_ORDER_PATH = "/xueFei/index.php/AppInterface/Person/myOrder";
	
	public static final String FLAG = "flag";
	public static final String STATUS = "status";
	
	/**
	 * "token" is written as a literal both here and in the constructor, so the two spellings must
	 * stay identical.
	 */
	private String[] paramKeys = {
		"token", FLAG, STATUS
	};
	
	/**
	 * Reads the token from the session at construction time, so build the request after
	 * login.
	 */
	public MyOrderRequest(int flag,int status) {
		
		UserSession session = UserSession.getInstance();
		String token = session.getAccessToken();
		// The token is put exactly as the session returns it, with no null or empty check of its
		// own.
		putRequiredParam("token", token);
		// Both ints pass through unchanged; for example (1, 2) puts flag=1 and status=2.
		putRequiredParam(FLAG, flag);
		putRequiredParam(STATUS, status);
		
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
		// A null or empty reply gives null instead of an OrderListResponse.
		if (TextUtils.isEmpty(resultStr)) {
			return null;
		} else {
			return new OrderListResponse(resultStr);
		}
	}

	/* (non-Javadoc)
	 * @see cn.talvirix.sse309.flyjourney.net.ApiRequest#getPath()
	 */
	@Override
	protected String getPath() {
		return MY_ORDER_PATH;
	}

}
