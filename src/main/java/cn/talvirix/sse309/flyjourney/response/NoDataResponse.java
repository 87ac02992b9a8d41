/*
 * Wraps a reply with nothing beyond what ObjectResult itself reads; it adds no fields or
 * accessors.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class NoDataResponse extends ObjectResult {

	public NoDataResponse(String jsonStr) throws JSONException {
		super(jsonStr);
	}
	
}
