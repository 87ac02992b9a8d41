/*
 * Parses an order list reply into OrderItem objects, each carrying an Itinerary built from the
 * order's nested product object. It does not check resultCode: it reads the content object right
 * after the superclass parses the JSON. The orders list stays null when the content or its
 * orderList array is absent. Each order contributes its productId and buyTime, and its product
 * supplies the cover image, name, price and productId.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.OrderItem;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class OrderListResponse extends ObjectResult {

	private static final String ORDER_LIST_KEY = "orderList"; //$NON-NLS-1$

	private static final String ORDER_DETAIL_ID_KEY = "orderDetailId"; //$NON-NLS-1$

	private static final String STAGE_NUM_KEY = "stageNum"; //$NON-NLS-1$

	private static final String BUY_TIME_KEY = "buyTime"; //$NON-NLS-1$

	private static final String PRODUCT_KEY = "product"; //$NON-NLS-1$

	private static final String PRODUCT_NAME_KEY = "productName"; //$NON-NLS-1$

	private static final String PRODUCT_ID_KEY = "productId"; //$NON-NLS-1$

	private static final String PRICE_KEY = "price"; //$NON-NLS-1$

	private static final String IMAGE_KEY = "image"; //$NON-NLS-1$

	private static final String IMAGE_DIR_KEY = "imageDir"; //$NON-NLS-1$

	private static final String RATIO_KEY = "ratio"; //$NON-NLS-1$

	private static final String EXT_KEY = "ext"; //$NON-NLS-1$

	private JSONObject root;

	private ArrayList<OrderItem> orders;

	public OrderListResponse(String json) throws JSONException {
		super(json);
		root = getContent();
		if (null != root) {
			JSONArray array = root.optJSONArray(ORDER_LIST_KEY);
			if (null != array) {
				orders = new ArrayList<OrderItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject order = array.optJSONObject(i);
					OrderItem orderItem = new OrderItem();
					orderItem.setProductId(order.optInt(PRODUCT_ID_KEY));
					orderItem.setBuyTime(order.optString(BUY_TIME_KEY));
					Itinerary itinerary = new Itinerary();
						JSONObject product = order.optJSONObject(PRODUCT_KEY);

						// The bean starts from empty strings and zero and is filled only when an
						// image object exists, so every itinerary gets a non-null cover.
						ImageBean imageBean = new ImageBean("", "", 0);
						JSONObject imageObject = product.optJSONObject(IMAGE_KEY);
						if (imageObject != null) {
							imageBean.setPrefix(imageObject.optString(IMAGE_DIR_KEY));
							imageBean.setSuffix(imageObject.optString(EXT_KEY));
							imageBean.setRatio(imageObject.optDouble(RATIO_KEY));
						}
						itinerary.setCover(imageBean);
						// The same mapping as the product list responses use.
						itinerary.setProductName(product.optString(PRODUCT_NAME_KEY));
						// Price is kept as a string, so a numeric value arrives in its text form;
						// productId is read both on the order and on the nested product.
						itinerary.setPrice(product.optString(PRICE_KEY));
						itinerary.setProductId(product.optInt(PRODUCT_ID_KEY));
						orderItem.setItinerary(itinerary);
						orders.add(orderItem);
				}
			}
		}
	}

	public ArrayList<OrderItem> getOrders() {
		return orders;
	}
}
