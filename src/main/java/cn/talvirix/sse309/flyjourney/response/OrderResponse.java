/*
 * Handles an order reply; all parsing is left to the ObjectResult superclass constructor.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class OrderResponse extends ObjectResult {
    public OrderResponse(String jsonString) throws JSONException {
        super(jsonString);
    }
}
