/*
 * Applies a login reply to the shared UserSession. When the result code is 1 and content exists,
 * it copies the userInfo fields and portrait into the session, marks the session logged in and
 * saves the token. It keeps only the content object and a session reference itself.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

/**
 * Parse response data
 * 
 *
 */
public class LoginResponse extends ObjectResult {

	private static final String TOKEN = "token";
	
	private static final String USER_INFO = "userInfo";
	private static final String USER_ID = "userId";
	private static final String NAME = "name";
	private static final String PHONE_NUM = "phoneNum";
	
	private static final String PORTRAIT = "portrait";	
	
	private static final String IMAGE_DIR = "imageDir";
	private static final String EXT = "ext";
	private static final String RATIO = "ratio";
	
	private static final String BALANCE = "balance";
	private static final String TELEPHONE = "telephone";
	
	
	private JSONObject json4;
	
	private UserSession user;
	
	/**
	 * On result code 1, copies userInfo into the shared UserSession and stores the token as its
	 * access token, where the request classes read it back.
	 */
	public LoginResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		if (1 == resultCode) {						
			json4 = getContent();
			
			if (json4 != null) {
				// Extract UserInfo to user				
				JSONObject jsonUser = json4.optJSONObject(USER_INFO);
				// The session comes from UserSession.getInstance(), so these writes are what later
				// reads through getInstance() see.
				user = UserSession.getInstance();
				
				if (jsonUser != null) {
					user.setUserName(jsonUser.optString(NAME));
					user.setUserId(jsonUser.optInt(USER_ID));
					user.setPhoneNumber(jsonUser.optString(PHONE_NUM));					
					user.setBalance(jsonUser.optDouble(BALANCE));
					user.setTelephone(jsonUser.optString(TELEPHONE));
									
					// The portrait starts blank, so a userInfo without a portrait still replaces
					// the session's profile image with an empty one.
					ImageBean portrait = new ImageBean("", "", 0.0);
					JSONObject subPortrait = jsonUser.optJSONObject(PORTRAIT);
					if (subPortrait != null) {
						portrait.setPrefix(subPortrait.optString(IMAGE_DIR));
						portrait.setSuffix(subPortrait.optString(EXT));
						// Given an explicit 0.0 default, so a missing ratio is 0 instead of NaN.
						portrait.setRatio(subPortrait.optDouble(RATIO, 0.0));
					}					
					user.setProfileImage(portrait);
				}
				// Runs whenever content is present, even when userInfo is absent; in that case the
				// session is marked logged in with its earlier user fields.
				user.setLoggedIn(true);
				
				// Save the token
				user.setAccessToken(json4.optString(TOKEN));				
			}					
		}
	}
}
