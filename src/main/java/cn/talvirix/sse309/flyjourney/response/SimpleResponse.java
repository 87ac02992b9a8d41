/*
 * Relies wholly on ObjectResult; the check for result code 1 has an empty body and does nothing.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

/**
 * Parse content with request status only.
 * 
 *
 */
public class SimpleResponse extends cn.talvirix.sse309.flyjourney.net.ObjectResult {
	
	public SimpleResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		if (1 == resultCode) {
		}
	}

}
