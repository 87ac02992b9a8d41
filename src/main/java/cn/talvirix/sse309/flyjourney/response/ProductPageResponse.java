/*
 * Parses a paged product reply into Itinerary objects. Each carries an entry id, a product id,
 * join count, name, value, price, stage number and cover image. The list is created only on result
 * code 1 with non-null content. getProducts returns null otherwise, and an empty list when
 * productList is absent.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class ProductPageResponse extends ObjectResult {

    private static final String PRODUCT_LIST_KEY = "productList";
    private static final String ID_KEY = "id";
    private static final String PRODUCT_ID_KEY = "productId";
    private static final String JOIN_NUM_KEY = "joinNum";
    private static final String PRODUCT_NAME_KEY = "productName";
    private static final String STAGE_NUM_KEY = "stageNum";
    private static final String VALUE_KEY = "value";
    private static final String PRICE_KEY = "price";
    private static final String IMAGE_KEY = "image";
    private static final String IMAGE_DIR_KEY = "imageDir";
    private static final String EXT_KEY = "ext";
    private static final String RATIO_KEY = "ratio";
    private JSONObject content;
    private List<Itinerary> products;
    /**
     * This and the fields below are scratch values reassigned on every loop pass; after parsing
     * they hold the last product.
     */
    private JSONArray productArray;
    private Itinerary product;
    private JSONObject productJson;
    private ImageBean image;
    private JSONObject imageJson;

    public List<Itinerary> getProducts() {
        return products;
    }

    public ProductPageResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.resultCode) {
            content = this.getContent();
            if(content != null){
                products=new ArrayList<>();
                productArray = content.optJSONArray(PRODUCT_LIST_KEY);
                if (productArray != null){
                    for (int i = 0; i < productArray.length(); i++) {
                        product = new Itinerary();
                        productJson = productArray.optJSONObject(i);
                        // The entry id and the product id are separate keys and are stored
                        // separately on the same Itinerary.
                        product.setId(productJson.optInt(ID_KEY));
                        product.setProductId(productJson.optInt(PRODUCT_ID_KEY));
                        product.setJoinNum(productJson.optInt(JOIN_NUM_KEY));
                        product.setProductName(productJson.optString(PRODUCT_NAME_KEY));
                        // Value and price stay strings, while join and stage numbers use optInt
                        // and default to 0.
                        product.setValue(productJson.optString(VALUE_KEY));
                        product.setPrice(productJson.optString(PRICE_KEY));
                        product.setStageNum(productJson.optInt(STAGE_NUM_KEY));
                        // Each product gets a fresh no-argument ImageBean, so covers are never
                        // shared between products.
                        image = new ImageBean();
                        imageJson = productJson.optJSONObject(IMAGE_KEY);
                        if (imageJson != null){
                            image.setPrefix(imageJson.optString(IMAGE_DIR_KEY));
                            image.setSuffix(imageJson.optString(EXT_KEY));
                            image.setRatio(imageJson.optDouble(RATIO_KEY));
                        }
                        product.setCover(image);
                        products.add(product);
                    }
                }
            }
        }
    }
}
