/*
 * Passes the reply to ObjectResult and adds no state or methods of its own.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class RawResponse extends ObjectResult {

	public RawResponse(String jsonStr) throws JSONException {
		super(jsonStr);
	}
	
}
