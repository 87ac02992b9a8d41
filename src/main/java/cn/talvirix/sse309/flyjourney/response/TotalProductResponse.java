/*
 * Reads the totalProduct count from the reply. On result code 1 with content, the value comes from
 * the JSON, or 0 when the key is absent. On any other result code it is set to 0 explicitly.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class TotalProductResponse extends ObjectResult {


    private static final String TOTAL_PRODUCT_KEY = "totalProduct";

    private JSONObject content;
    private int totalProduct;

    public int getTotalProduct() {
        return totalProduct;
    }

    public TotalProductResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.resultCode) {
            content = this.getContent();
            if(content != null){
                totalProduct = content.optInt(TOTAL_PRODUCT_KEY);
            }
        }else {
            // Reached for any result code other than 1, so a failed reply reports zero products.
            totalProduct= 0;
        }
    }
}
