/*
 * Handles a ping reply; all parsing is left to the ObjectResult superclass constructor.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class PingResponse extends ObjectResult {
    public PingResponse(String jsonString) throws JSONException {
        super(jsonString);
    }
}
