/*
 * Reads the gift list from a reply into OrderInfo objects, one per element of presentList, each
 * holding its ids, names, point value and image. It does not test resultCode. Whenever the content
 * object exists the list is created, so an absent presentList gives an empty list, while absent
 * content leaves getPresents returning null.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.OrderInfo;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

/**
 * 礼品列表查询结果
 */
public class PresentListResponse extends ObjectResult {

	private static final String PRESENT_LIST_KEY = "presentList"; //$NON-NLS-1$

	private static final String TYPE_NAME_KEY = "typeName"; //$NON-NLS-1$

	private static final String TYPE_ID_KEY = "typeId"; //$NON-NLS-1$

	private static final String PRESENT_ID_KEY = "presentId"; //$NON-NLS-1$

	private static final String POINT_KEY = "point"; //$NON-NLS-1$

	private static final String NAME_KEY = "name"; //$NON-NLS-1$

	private static final String IMAGE_KEY = "image"; //$NON-NLS-1$

	private static final String IMAGE_DIR_KEY = "imageDir"; //$NON-NLS-1$

	private static final String RATIO_KEY = "ratio"; //$NON-NLS-1$

	private static final String EXT_KEY = "ext"; //$NON-NLS-1$

	private JSONObject root;

	private JSONArray presentArray;

	private List<OrderInfo> presents;

	private JSONObject presentJson;

	private OrderInfo present;

	private ImageBean imageInfo;

	private JSONObject imageJson;

	public PresentListResponse(String json) throws JSONException {
		super(json);
		root = getContent();
		if (root != null) {
			presentArray = root.optJSONArray(PRESENT_LIST_KEY);
			// Created before the null check on the array, so callers get an empty list rather than
			// null when presentList is missing.
			presents = new ArrayList<OrderInfo>();
			if (presentArray != null) {
				for (int i = 0; i < presentArray.length(); i++) {
					presentJson = presentArray.optJSONObject(i);
					present = new OrderInfo();
					present.setPresentId(presentJson.optInt(PRESENT_ID_KEY));
					present.setName(presentJson.optString(NAME_KEY));
					present.setTypeId(presentJson.optInt(TYPE_ID_KEY));
					// point is read as an int, so a missing key yields 0.
					present.setPoint(presentJson.optInt(POINT_KEY));
					present.setTypeName(presentJson.optString(TYPE_NAME_KEY));

					// A new bean is made for each present. The imageInfo and imageJson fields are
					// overwritten on every pass, so after parsing they hold only the last
					// present's image.
					imageInfo = new ImageBean();
					imageJson = presentJson.optJSONObject(IMAGE_KEY);
					if (imageJson != null) {
						imageInfo.setPrefix(imageJson.optString(IMAGE_DIR_KEY));
						imageInfo.setSuffix(imageJson.optString(EXT_KEY));
						imageInfo.setRatio(imageJson.optDouble(RATIO_KEY));
					}

					present.setImage(imageInfo);

					presents.add(present);
				}
			}
		}
	}

	public List<OrderInfo> getPresents() {
		return presents;
	}
}
