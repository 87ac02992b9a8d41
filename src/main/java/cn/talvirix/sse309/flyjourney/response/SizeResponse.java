/*
 * Reads a single size integer from the reply content when the result code is 1. Otherwise size
 * keeps its default of 0, and a missing size key also gives 0.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class SizeResponse extends ObjectResult {
    private int size;
    private static final String SIZE_KEY = "size";

    public SizeResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.resultCode) {
            JSONObject json = this.getContent();
            size = json.optInt(SIZE_KEY);
        }
    }

    public int getSize(){
        return size;
    }
}
