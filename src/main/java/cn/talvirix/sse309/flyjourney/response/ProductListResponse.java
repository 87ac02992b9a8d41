/*
 * Parses a product list reply into Itinerary objects, each with an id, name, price, open time and
 * cover image. The result code is not checked here. The list is built whenever content is non-null
 * and productInfoList exists.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class ProductListResponse extends ObjectResult {

    private static final String PRODUCT_INFO_LIST_KEY = "productInfoList";
    private static final String PRODUCT_NAME_KEY = "productName";
    private static final String ACHIEVED_PRODUCT_ID_KEY = "achievedProductId";
    private static final String PRICE_KEY = "price";
    private static final String OPEN_TIME_KEY = "openTime";
    private static final String IMAGE_KEY = "image";
    private static final String IMAGE_DIR_KEY = "imageDir";
    private static final String RATIO_KEY = "ratio";
    private static final String EXT_KEY = "ext";
    /**
     * Field initializers run after super(jsonString) returns, so getContent() here already sees
     * the parsed reply.
     */
    private JSONObject content = this.getContent();
    private ArrayList<Itinerary> products;
    public ArrayList<Itinerary> getProducts() {
        return products;
    }

    public ProductListResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (content != null) {
            JSONArray productInfoList = content.optJSONArray(PRODUCT_INFO_LIST_KEY);
            if (productInfoList != null){
                // products stays null when content or productInfoList is missing, and is an empty
                // list when the array is empty.
                products = new ArrayList<>();
                for (int i = 0; i < productInfoList.length(); i++) {
                    cn.talvirix.sse309.flyjourney.model.Itinerary product = new Itinerary();
                    JSONObject ele = productInfoList.optJSONObject(i);
                    // The id comes from achievedProductId; this reply has no plain id key mapped.
                    product.setId(ele.optInt(ACHIEVED_PRODUCT_ID_KEY));
                    product.setProductName(ele.optString(PRODUCT_NAME_KEY));
                    // Price and open time are kept as strings, so no numeric or date parsing
                    // happens here.
                    product.setPrice(ele.optString(PRICE_KEY));
                    product.setAchievedOpenTime(ele.optString(OPEN_TIME_KEY));

                    ImageBean image = new ImageBean("","",0);
                    JSONObject imageJson = ele.optJSONObject(IMAGE_KEY);
                    if (imageJson != null){
                        image.setPrefix(imageJson.optString(IMAGE_DIR_KEY));
                        image.setSuffix(imageJson.optString(EXT_KEY));
                        // A missing ratio gives NaN here, not the 0 passed to the constructor.
                        image.setRatio(imageJson.optDouble(RATIO_KEY));

                    }
                    product.setCover(image);
                    products.add(product);
                }
            }
        }
    }
}
