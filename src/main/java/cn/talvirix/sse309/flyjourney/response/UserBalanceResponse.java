/*
 * Copies the user name, address, balance and total from a reply's content into the shared
 * UserSession; nothing is kept on the response itself.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class UserBalanceResponse extends ObjectResult {

	private static final String PHONE_NUM = "phoneNum";
	private static final String USERNAME = "username";
	private static final String ADDRESS = "address";
	private static final String BALANCE = "balance";
	private static final String TOTAL = "total";

	private static final String PORTRAIT = "portrait";
	private static final String IMAGE_DIR = "imageDir";
	private static final String EXT = "ext";
	private static final String RATIO = "ratio";

	/**
	 * Set after super(jsonStr) returns, as instance initializers run before the constructor body.
	 */
	private JSONObject json = getContent();

	/**
	 * Writes straight into the shared UserSession without checking the result code.
	 */
	public UserBalanceResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		if (json != null) {
			UserSession user = UserSession.getInstance();
			
			// Overwrites the session's user name with an empty string when username is absent.
			user.setUserName(json.optString(USERNAME));
			user.setAddress(json.optString(ADDRESS));			
			// optDouble without a default stores NaN for a missing balance or total.
			user.setBalance(json.optDouble(BALANCE));
			user.setTotal(json.optDouble(TOTAL));
			

		}
	}
}
