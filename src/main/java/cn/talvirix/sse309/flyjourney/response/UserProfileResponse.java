/*
 * Copies profile fields from a reply's content into the shared UserSession: name, present address,
 * hometown, sex, telephone, signature and a portrait image. No result-code check guards it; only a
 * null content skips the update.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class UserProfileResponse extends ObjectResult {

	private static final String USERNAME = "username";
	private static final String SEX = "sex";
	private static final String PRESENT_ADDRESS = "presentAddress";
	private static final String HOME = "home";
	private static final String TELEPHONE = "telephone";
	private static final String SIGN = "sign";
	

	private static final String PORTRAIT = "portrait";
	private static final String IMAGE_DIR = "imageDir";
	private static final String EXT = "ext";
	private static final String RATIO = "ratio";

	/**
	 * Set by an instance initializer, so it runs once super(jsonStr) has returned.
	 */
	private JSONObject json = getContent();

	public UserProfileResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		if (json != null) {
			UserSession user = UserSession.getInstance();
			user.setUserName(json.optString(USERNAME));
			user.setPresentAddress(json.optString(PRESENT_ADDRESS));
			user.setHometown(json.optString(HOME));
			// sex is stored as an int, 0 when absent or not numeric.
			user.setSex(json.optInt(SEX));
			user.setTelephone(json.optString(TELEPHONE));
			user.setSignature(json.optString(SIGN));			
			
			// Starts blank, so the session's profile image is replaced even when the reply has no
			// portrait.
			ImageBean portrait = new ImageBean("", "", 0.0);
			JSONObject subPortrait = json.optJSONObject(PORTRAIT);
			if (subPortrait != null) {
				// A missing imageDir or ext gives an empty string.
				portrait.setPrefix(subPortrait.optString(IMAGE_DIR));
				portrait.setSuffix(subPortrait.optString(EXT));
				// The ratio keeps its fraction, e.g. 1.5 stays 1.5; a missing ratio is 0.
				portrait.setRatio(subPortrait.optDouble(RATIO, 0.0));
			}
			
			user.setProfileImage(portrait);

		}
	}
}
