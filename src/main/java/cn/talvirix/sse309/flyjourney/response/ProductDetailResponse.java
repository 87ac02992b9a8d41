/*
 * Parses a single product detail reply into an Itinerary, a FlightDetail for the previous winner
 * and two saling numbers. Nothing is read unless resultCode is 1 and the content object exists. In
 * that case product and lastWinner are always created, and their fields stay at defaults when
 * their nested objects are missing. The share count and detail URL come from the top level of the
 * content, not from the product object, so they are set even when the product object is absent.
 * getJson2 exposes the raw content object for fields not mapped here.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class ProductDetailResponse extends ObjectResult {

	private static final String SALING_ID_KEY = "salingId"; //$NON-NLS-1$

	private static final String IMAGE_KEY = "image"; //$NON-NLS-1$

	private static final String IMAGE_DIR_KEY = "imageDir"; //$NON-NLS-1$

	private static final String EXT_KEY = "ext"; //$NON-NLS-1$

	private static final String RATIO_KEY = "ratio"; //$NON-NLS-1$

	private static final String PRODUCT_KEY = "product"; //$NON-NLS-1$

	private static final String ID_KEY = "id"; //$NON-NLS-1$

	private static final String PRODUCT_ID_KEY = "productId"; //$NON-NLS-1$

	private static final String PRICE_KEY = "price"; //$NON-NLS-1$

	private static final String STAGE_NUM_KEY = "stageNum"; //$NON-NLS-1$

	private static final String JOIN_NUM_KEY = "joinNum"; //$NON-NLS-1$

	private static final String TOTAL_NUM_KEY = "totalNum"; //$NON-NLS-1$

	private static final String OPEN_TIME_KEY = "openTime"; //$NON-NLS-1$

	private static final String PRODUCT_NAME_KEY = "productName"; //$NON-NLS-1$

	private static final String SHARE_NUM_KEY = "shareNum"; //$NON-NLS-1$

	private static final String DETAIL_URL_KEY = "detailUrl"; //$NON-NLS-1$

	private static final String LAST_WINNER_KEY = "lastWinner"; //$NON-NLS-1$

	private static final String USER_NAME_KEY = "userName"; //$NON-NLS-1$

	private static final String LUCKY_NUM_KEY = "luckyNum"; //$NON-NLS-1$

	private static final String PUBLISH_TIME_KEY = "publishTime"; //$NON-NLS-1$

	private static final String BUY_TIME_KEY = "buyTime"; //$NON-NLS-1$

	private static final String PORTRAIT_KEY = "portrait"; //$NON-NLS-1$

	private static final String SALING_STAGE_NUM_KEY = "salingStageNum"; //$NON-NLS-1$

	private JSONArray array;

	/**
	 * Raw content object, kept so getJson2 can return it; it is null when resultCode is not 1.
	 */
	private JSONObject root;

	private Itinerary product;

	private JSONObject productJson;

	private ImageBean imageInfo;

	private JSONObject imageJson;

	private FlightDetail lastWinner;

	/**
	 * Both are read from the top level of the content and are 0 when their keys are missing or
	 * when parsing is skipped.
	 */
	private int salingStageNum, salingId;

	public ProductDetailResponse(String json) throws JSONException {
		super(json);
		if (1 == resultCode) {
			root = getContent();
			if (root != null) {
				// 商品描述
				product = new Itinerary();
				// productJson is reused below for the lastWinner object, so all product fields
				// must be read before it is overwritten.
				productJson = root.optJSONObject(PRODUCT_KEY);
				if (productJson != null) {
					product.setId(productJson.optInt(ID_KEY));
					product.setProductId(productJson.optInt(PRODUCT_ID_KEY));
					product.setPrice(productJson.optString(PRICE_KEY));
					product.setStageNum(productJson.optInt(STAGE_NUM_KEY));
					product.setJoinNum(productJson.optInt(JOIN_NUM_KEY));
					product.setTotalNum(productJson.optInt(TOTAL_NUM_KEY));
					// remainNum holds the remaining count: total minus joined, for example 50 minus
					// 12 gives 38.
					product.setRemainNum(product.getTotalNum() - product.getJoinNum());
					product.setOpenTime(productJson.optString(OPEN_TIME_KEY));
					product.setProductName(productJson.optString(PRODUCT_NAME_KEY));

					imageInfo = new ImageBean();
					imageJson = productJson.optJSONObject(IMAGE_KEY);
					if (imageJson != null) {
						imageInfo.setPrefix(imageJson.optString(IMAGE_DIR_KEY));
						imageInfo.setSuffix(imageJson.optString(EXT_KEY));
						imageInfo.setRatio(imageJson.optDouble(RATIO_KEY));
					}
					product.setCover(imageInfo);
				}

				product.setShareNum(root.optInt(SHARE_NUM_KEY));
				// The detailUrl string is stored through setContactName; a missing key gives the
				// empty string.
				product.setContactName(root.optString(DETAIL_URL_KEY));

				// 上期中奖信息
				lastWinner = new FlightDetail();
				productJson = root.optJSONObject(LAST_WINNER_KEY);
				if (productJson != null) {
					// The stage number defaults to -1 when "stageNum" is absent, and the else branch
					// below also sets -1, so callers can treat -1 as meaning there is no previous
					// winner.
					lastWinner.setStageNum(productJson.optInt(STAGE_NUM_KEY,-1));
					lastWinner.setProductId(productJson.optInt(PRODUCT_ID_KEY));
					lastWinner.setUserName(productJson
							.optString(USER_NAME_KEY));
					lastWinner.setLuckyNum(productJson
							.optString(LUCKY_NUM_KEY));
					lastWinner.setPublishTime(productJson
							.optString(PUBLISH_TIME_KEY));
					// buyTime and publishTime are copied as raw strings, with no date parsing.
					lastWinner.setBuyTime(productJson.optString(BUY_TIME_KEY));
					lastWinner.setTotalNum(productJson.optInt(TOTAL_NUM_KEY));

					imageInfo = new ImageBean();
					// The winner's image comes from the portrait key rather than image.
					imageJson = productJson.optJSONObject(PORTRAIT_KEY);
					if (imageJson != null) {
						imageInfo.setPrefix(imageJson
								.optString(IMAGE_DIR_KEY));
						imageInfo.setSuffix(imageJson.optString(EXT_KEY));
						imageInfo.setRatio(imageJson.optDouble(RATIO_KEY));
					}
					lastWinner.setPortrait(imageInfo);
				}else {
					lastWinner.setStageNum(-1);
				}
				salingStageNum = root.optInt(SALING_STAGE_NUM_KEY);
				salingId = root.optInt(SALING_ID_KEY);
			}
		}
	}

	/**
	 * Null unless resultCode was 1 and the content object existed.
	 */
	public Itinerary getProduct() {
		return product;
	}

	public FlightDetail getLastWinner() {
		return lastWinner;
	}

	/**
	 * Returns the same content object the constructor parsed, or null when parsing was skipped.
	 */
	public JSONObject getJson2() {
		return root;
	}

	public int getSalingId() {
		return salingId;
	}

	public int getSalingStageNum() {
		return salingStageNum;
	}
}
