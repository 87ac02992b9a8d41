/*
 * Handles a home reply through ObjectResult, because the branch taken on result code 1 adds
 * nothing.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class HomeResponse extends ObjectResult {

    public HomeResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.resultCode) {
        }
    }
}
