/*
 * Parses only through ObjectResult; the result-code branch is empty, so every code is handled the
 * same.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

/**
 * Parse content with request status only.
 * 
 *
 */
public class PlainResponse extends ObjectResult {

	public PlainResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		if (1 == getResultCode()) {
		}
	}

}
