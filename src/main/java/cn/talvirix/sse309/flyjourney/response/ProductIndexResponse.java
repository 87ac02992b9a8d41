/*
 * Builds the category tabs and the product list for a product index reply, but only when
 * resultCode is 1 and content exists. The type list starts with a synthetic entry named 全部分类 with
 * typeId 0, followed by one Passenger per typeList element. Each productList element becomes an
 * Itinerary with its counts, price and cover image. Both lists are null when parsing is skipped,
 * and otherwise never null.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.Passenger;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class ProductIndexResponse extends ObjectResult {

	private static final String TYPE_LIST_KEY = "typeList"; //$NON-NLS-1$

	private static final String TYPE_ID_KEY = "typeId"; //$NON-NLS-1$

	private static final String NAME_KEY = "name"; //$NON-NLS-1$

	private static final String PRODUCT_LIST_KEY = "productList"; //$NON-NLS-1$

	private static final String ID_KEY = "id"; //$NON-NLS-1$

	private static final String PRODUCT_ID_KEY = "productId"; //$NON-NLS-1$

	private static final String PRODUCT_NAME_KEY = "productName"; //$NON-NLS-1$

	private static final String STAGE_NUM_KEY = "stageNum"; //$NON-NLS-1$

	private static final String TITLE_KEY = "title"; //$NON-NLS-1$

	private static final String PRICE_KEY = "price"; //$NON-NLS-1$

	private static final String JOIN_NUM_KEY = "joinNum"; //$NON-NLS-1$

	private static final String TOTAL_NUM_KEY = "totalNum"; //$NON-NLS-1$

	private static final String IMAGE_KEY = "image"; //$NON-NLS-1$

	private static final String IMAGE_DIR_KEY = "imageDir"; //$NON-NLS-1$

	private static final String EXT_KEY = "ext"; //$NON-NLS-1$

	private static final String RATIO_KEY = "ratio"; //$NON-NLS-1$

	private JSONObject root;

	private List<Passenger> types;

	private JSONArray typeArray;

	private Passenger type;

	private JSONObject jsonItem;

	private List<Itinerary> products;

	private Itinerary product;

	private ImageBean imageInfo;

	private JSONObject imageJson;

	public ProductIndexResponse(String json) throws JSONException {
		super(json);
		if (1 == resultCode) {
			root = getContent();
			if (root != null) {
				// 分类
				types = new ArrayList<Passenger>();
				typeArray = root.optJSONArray(TYPE_LIST_KEY);
				// 第一个分类为“全部分类”
				type = new Passenger();
				// A server type whose typeId is also 0 cannot be told apart from this entry by id
				// alone.
				type.setTypeId(0);
				type.setName("全部分类"); //$NON-NLS-1$
				types.add(type);
				if (typeArray != null) {
					for (int i = 0; i < typeArray.length(); i++) {
						type = new Passenger();
						jsonItem = typeArray.optJSONObject(i);
						type.setTypeId(jsonItem.optInt(TYPE_ID_KEY));
						type.setName(jsonItem.optString(NAME_KEY));
						types.add(type);
					}
				}

				// 商品
				products = new ArrayList<Itinerary>();
				// typeArray is reused for the product array, since the type loop is finished with
				// it.
				typeArray = root.optJSONArray(PRODUCT_LIST_KEY);
				if (typeArray != null) {
					for (int i = 0; i < typeArray.length(); i++) {
						product = new Itinerary();
						jsonItem = typeArray.optJSONObject(i);
						product.setId(jsonItem.optInt(ID_KEY));
						product.setProductId(jsonItem.optInt(PRODUCT_ID_KEY));
						product.setProductName(jsonItem.optString(PRODUCT_NAME_KEY));
						product.setStageNum(jsonItem.optInt(STAGE_NUM_KEY));
						// Price stays a string; the counts below are ints that default to 0 when
						// missing.
						product.setPrice(jsonItem.optString(PRICE_KEY));
						product.setJoinNum(jsonItem.optInt(JOIN_NUM_KEY));
						product.setTotalNum(jsonItem.optInt(TOTAL_NUM_KEY));
						// remainNum is derived as totalNum minus joinNum, for example 20 minus 5
						// gives 15.
						product.setRemainNum(product.getTotalNum() - product.getJoinNum());

						// Every product gets a cover bean. Its fields stay unset when no image
						// object is present, and ratio becomes NaN only when the image object
						// exists but lacks ratio.
						imageInfo = new ImageBean();
						imageJson = jsonItem.optJSONObject(IMAGE_KEY);
						if (imageJson != null) {
							imageInfo.setPrefix(imageJson
									.optString(IMAGE_DIR_KEY));
							imageInfo.setSuffix(imageJson.optString(EXT_KEY));
							imageInfo.setRatio(imageJson.optDouble(RATIO_KEY));
						}
						product.setCover(imageInfo);

						products.add(product);
					}
				}
			}
		}
	}

	public List<Itinerary> getProducts() {
		return products;
	}

	public List<Passenger> getTypes() {
		return types;
	}
}
