/*
 * Reads one code string from a reply whose result code is 1 and whose content is present;
 * otherwise getCode() returns null.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class CodeResponse extends ObjectResult {

	private static final String CODE = "code";

	private JSONObject json;
	private String code;

	public CodeResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		if (1 == resultCode) {
			json = getContent();
			if (json != null) {
				// A missing code key gives an empty string, not null.
				code = json.optString(CODE);
			}
		}		
	}
	
	public String getCode() {
		return code;
	}
	
}
