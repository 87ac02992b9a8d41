/*
 * Builds the home page data from one reply. After the superclass parses the JSON, and only when
 * resultCode is 1 and the content object exists, four arrays are read in turn into banner ads,
 * category types, shared posts and news entries. Each list is created before its array is looked
 * up, so a missing array gives an empty list. A non-1 result code or absent content leaves all
 * four getters returning null. The adArray, jsonItem, imageInfo and imageJson fields are reused as
 * scratch state by every section, and the single-item fields keep only the last item parsed.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.BannerItem;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Location;
import cn.talvirix.sse309.flyjourney.model.Passenger;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class HomePageResponse extends ObjectResult {

	private static final String NEWS_URL_KEY = "news_url"; //$NON-NLS-1$

	private static final String NEWS_TITLE_KEY = "news_title"; //$NON-NLS-1$

	private static final String IMAGE_KEY = "image"; //$NON-NLS-1$

	private static final String IMAGE_DIR_KEY = "imageDir"; //$NON-NLS-1$

	private static final String EXT_KEY = "ext"; //$NON-NLS-1$

	private static final String RATIO_KEY = "ratio"; //$NON-NLS-1$

	private static final String AD_LIST_KEY = "adList"; //$NON-NLS-1$

	private static final String ID_KEY = "Id"; //$NON-NLS-1$

	private static final String URL_KEY = "Url"; //$NON-NLS-1$

	private static final String TYPE_LIST_KEY = "typeList"; //$NON-NLS-1$

	private static final String TYPE_ID_KEY = "typeId"; //$NON-NLS-1$

	private static final String NAME_KEY = "name"; //$NON-NLS-1$

	private static final String SHARE_LIST_KEY = "shareList"; //$NON-NLS-1$

	private static final String SHARE_ID_KEY = "shareId"; //$NON-NLS-1$

	private static final String SHARE_TITLE_KEY = "shareTitle"; //$NON-NLS-1$

	private static final String PRODUCT_NAME_KEY = "productName"; //$NON-NLS-1$

	private static final String SHARE_URL_KEY = "shareUrl"; //$NON-NLS-1$

	private static final String LIKE_NUM_KEY = "likeNum"; //$NON-NLS-1$

	private static final String COMMENT_NUM_KEY = "commentNum"; //$NON-NLS-1$

	private static final String DESC_KEY = "desc"; //$NON-NLS-1$

	private static final String IS_PRAISED_KEY = "isPraised"; //$NON-NLS-1$

	private static final String USERNAME_KEY = "username"; //$NON-NLS-1$

	private static final String SHARE_IMAGE_KEY = "shareImage"; //$NON-NLS-1$

	private static final String NEWS_LIST_KEY = "newsList"; //$NON-NLS-1$

	/**
	 * Content object of the reply; it is set only when resultCode is 1.
	 */
	private JSONObject root;

	private List<BannerItem> ads;

	/**
	 * Holds whichever array the current section is reading, and each section overwrites it with
	 * its own key.
	 */
	private JSONArray adArray;

	private BannerItem adItem;

	private JSONObject jsonItem;

	private ImageBean imageInfo;

	private JSONObject imageJson;

	private List<Passenger> types;

	private Passenger type;

	private List<ProductDetail> shares;

	private ProductDetail share;

	private List<ImageBean> shareImages;

	private List<Location> news;

	private Location newsItem;

	public HomePageResponse(String json) throws JSONException {
		super(json);
		if (1 == resultCode) {
			root = getContent();
			if (root != null) {
				// 广告栏
				ads = new ArrayList<BannerItem>();
				adArray = root.optJSONArray(AD_LIST_KEY);
				if (adArray != null) {
					for (int i = 0; i < adArray.length(); i++) {
						adItem = new BannerItem();
						jsonItem = adArray.optJSONObject(i);
						adItem.setId(jsonItem.optInt(ID_KEY));
						adItem.setLink(jsonItem.optString(URL_KEY));
						// A fresh ImageBean is attached even when the item has no image object, so
						// callers get a bean with unset fields rather than null.
						imageInfo = new ImageBean();
						imageJson = jsonItem.optJSONObject(IMAGE_KEY);
						if (imageJson != null) {
							imageInfo.setPrefix(imageJson
									.optString(IMAGE_DIR_KEY));
							imageInfo.setSuffix(imageJson.optString(EXT_KEY));
							// optDouble yields NaN when ratio is absent, just as optInt and
							// optString give 0 and the empty string for missing keys.
							imageInfo.setRatio(imageJson.optDouble(RATIO_KEY));
						}
						adItem.setImage(imageInfo);
						ads.add(adItem);
					}
				}

				// 分类
				types = new ArrayList<Passenger>();
				adArray = root.optJSONArray(TYPE_LIST_KEY);
				if (adArray != null) {
					for (int i = 0; i < adArray.length(); i++) {
						type = new Passenger();
						jsonItem = adArray.optJSONObject(i);
						type.setTypeId(jsonItem.optInt(TYPE_ID_KEY));
						type.setName(jsonItem.optString(NAME_KEY));
						imageInfo = new ImageBean();
						imageJson = jsonItem.optJSONObject(IMAGE_KEY);
						if (imageJson != null) {
							imageInfo.setPrefix(imageJson
									.optString(IMAGE_DIR_KEY));
							imageInfo.setSuffix(imageJson.optString(EXT_KEY));
							imageInfo.setRatio(imageJson.optDouble(RATIO_KEY));
						}
						type.setImage(imageInfo);
						types.add(type);
					}
				}

				// 晒一晒
				shares = new ArrayList<ProductDetail>();
				adArray = root.optJSONArray(SHARE_LIST_KEY);
				if (adArray != null) {
					for (int i = 0; i < adArray.length(); i++) {
						share = new ProductDetail();
						jsonItem = adArray.optJSONObject(i);
						share.setShareId(jsonItem.optInt(SHARE_ID_KEY));
						share.setShareTitle(jsonItem.optString(SHARE_TITLE_KEY));
						share.setProductName(jsonItem.optString(PRODUCT_NAME_KEY));
						share.setShareUrl(jsonItem.optString(SHARE_URL_KEY));
						// likeNum and commentNum are read as strings, so a numeric JSON value
						// arrives in its text form.
						share.setLikeNum(jsonItem.optString(LIKE_NUM_KEY));
						share.setCommentNum(jsonItem.optString(COMMENT_NUM_KEY));
						share.setDesc(jsonItem.optString(DESC_KEY));
						// isPraised is read as an int and is 0 when the key is missing.
						share.setIsPraised(jsonItem.optInt(IS_PRAISED_KEY));
						share.setUserName(jsonItem.optString(USERNAME_KEY));

						// shareImage is a single object, not an array, so each share's image list
						// holds at most one entry and is empty when the object is absent.
						shareImages = new ArrayList<ImageBean>();
						imageJson = jsonItem.optJSONObject(SHARE_IMAGE_KEY);
						if (imageJson != null) {
							imageInfo = new ImageBean();
							imageInfo.setPrefix(imageJson
									.optString(IMAGE_DIR_KEY));
							imageInfo.setSuffix(imageJson.optString(EXT_KEY));
							imageInfo.setRatio(imageJson.optDouble(RATIO_KEY));
							shareImages.add(imageInfo);
						}
						share.setImages(shareImages);
						shares.add(share);
					}
				}

				// News items carry only a URL and a title; no image is read for them.
				news = new ArrayList<Location>();
				adArray = root.optJSONArray(NEWS_LIST_KEY);
				if (adArray != null) {
					for (int i = 0; i < adArray.length(); i++) {
						newsItem = new Location();
						jsonItem = adArray.optJSONObject(i);
						newsItem.setNewsUrl(jsonItem.optString(NEWS_URL_KEY));
						newsItem.setTitle(jsonItem.optString(NEWS_TITLE_KEY));
						news.add(newsItem);
					}
				}
			}
		}
	}

	/**
	 * Each getter returns the list built in the constructor itself, so changes a caller makes are
	 * seen by later callers.
	 */
	public List<BannerItem> getAds() {
		return ads;
	}

	public List<ProductDetail> getShares() {
		return shares;
	}

	public List<Passenger> getTypes() {
		return types;
	}

	public List<Location> getNews() {
		return news;
	}
}
