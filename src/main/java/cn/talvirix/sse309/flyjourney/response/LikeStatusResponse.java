/*
 * Reads the praised flag and the like count from a reply, falling back to 0 and "0" whenever the
 * result code is not 1.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

/**
 * Parse Likehood status
 * 
 *
 */
public class LikeStatusResponse extends ObjectResult {

	private static final String LIKE_NUM = "likeNum";
	private static final String IS_PRAISED = "isPraised";

	private JSONObject json3;
	private int praised;
	private String likeNum;
	
	public LikeStatusResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		praised = 0;
		likeNum = "0";
		if (1 == resultCode) {
			json3 = getContent();
			// Inside this branch, optInt and optString still give 0 and an empty string when a key
			// is absent, replacing the defaults.
			praised = json3.optInt(IS_PRAISED);
			likeNum = json3.optString(LIKE_NUM);			
		}
	}

	/**
	 * @return the praised
	 */
	public int getPraised() {
		return praised;
	}

	/**
	 * @return the likeNum
	 */
	public String getLikeNum() {
		return likeNum;
	}

}
