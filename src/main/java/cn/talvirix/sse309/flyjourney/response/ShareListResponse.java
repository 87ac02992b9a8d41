/*
 * Turns a reply's shareList array into ProductDetail objects. Each holds the share's text fields,
 * a list of images and, when a user object exists, the sharer's id, name and portrait. Parsing
 * happens in the constructor with no result-code check, so any reply whose content is present is
 * read, and getShares() hands back the result as an ArrayList.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.util.Logger;

/**
 * Parse share data
 * 
 *
 */
public class ShareListResponse extends cn.talvirix.sse309.flyjourney.net.ObjectResult {

    private static final String SHARE_LIST = "shareList";

    private static final String SHARE_ID = "shareId";
    private static final String SHARE_TITLE = "shareTitle";
    private static final String PRODUCT_NAME = "productName";
    private static final String DESC = "desc";
    private static final String CREATE_TIME = "createTime";
    private static final String LIKE_NUM = "likeNum";
    private static final String COMMENT_NUM = "commentNum";
    private static final String SHARE_IMAGE = "shareImage";
    private static final String SHARE_URL = "shareUrl";
    private static final String IS_PRAISED = "isPraised";

    private static final String USER = "user";
    private static final String USER_ID = "userId";
    private static final String NAME = "name";
    private static final String PORTRAIT = "portrait";

    private static final String IMAGE_DIR = "imageDir";
    private static final String RATIO = "ratio";
    private static final String EXT = "ext";

    /**
     * As an instance initializer, this runs after super(jsonStr) returns and before the
     * constructor body, so the content is fetched once the base constructor is done.
     */
    private JSONObject json = getContent();
    private ArrayList<ProductDetail> shares;

    public ShareListResponse(String jsonStr) throws JSONException {
        super(jsonStr);
            if (json != null) {
                // A missing or non-array shareList gives null here instead of a JSONException.
                JSONArray details = json.optJSONArray(SHARE_LIST);
                // Made before the null check, so shares is an empty list, not null, once content
                // exists.
                shares = new ArrayList<ProductDetail>();
                if (details != null) {
                    for (int index = 0; index < details.length(); ++index) {
                        JSONObject item = details.optJSONObject(index);
                        ProductDetail share = new ProductDetail();
                        // Each share is carried in a ProductDetail; likeNum and commentNum are
                        // kept as strings.
                        share.setShareId(item.optInt(SHARE_ID));
                        share.setCreateTime(item.optString(CREATE_TIME));
                        share.setProductName(item.optString(PRODUCT_NAME));
                        share.setShareTitle(item.optString(SHARE_TITLE));
                        share.setDesc(item.optString(DESC));
                        share.setLikeNum(item.optString(LIKE_NUM));
                        share.setCommentNum(item.optString(COMMENT_NUM));
                        share.setShareUrl(item.optString(SHARE_URL));
                        // isPraised falls back to 0 when absent.
                        share.setIsPraised(item.optInt(IS_PRAISED));
                        
                        JSONArray product = item.optJSONArray(SHARE_IMAGE);
                        // A fresh list for each share, so no two shares hold the same image list.
                        ArrayList<ImageBean> products = new ArrayList<ImageBean>();
                        if (product != null) {
                            for (int pro = 0; pro < product.length(); ++pro) {
                            	// Logs the whole array length on each iteration, so two images
                            	// produce two "2" entries.
                            	Logger.info("GetSharedGoods", "" + product.length()); 
                                JSONObject subItem = product.optJSONObject(pro);
                                ImageBean sub = new ImageBean("", "", 0.0);
                                sub.setPrefix(subItem.optString(IMAGE_DIR));
                                sub.setSuffix(subItem.optString(EXT));
                                // A missing ratio becomes NaN because optDouble is called without
                                // a default; UserProfileResponse passes 0.0 instead.
                                sub.setRatio(subItem.optDouble(RATIO));
                                products.add(sub);
                            }                        	
                        }
                        // Set even for an empty list, so a share never lacks an image list.
                        share.setImages(products);
                        
                        JSONObject user = item.optJSONObject(USER);
                        
                        // Without a user object the share keeps no user id, user name or
                        // portrait.
                        if(user != null) {
                            // optInt gives userId 0 when the user object lacks it.
                            share.setUserId(user.optInt(USER_ID));
                            share.setUserName(user.optString(NAME));
                        	                        	
	                        JSONObject subUser = user.optJSONObject(PORTRAIT);
	                        // Set even when portrait is missing, so a share with a user always has
	                        // a portrait.
	                        ImageBean main = new ImageBean("", "", 0.0);	                        	                      
	                        if (subUser != null) {
	                            // A missing imageDir or ext becomes an empty string through
	                            // optString.
	                            main.setPrefix(subUser.optString(IMAGE_DIR));
	                            main.setSuffix(subUser.optString(EXT));
	                            // The portrait ratio follows the same NaN rule as the share
	                            // images.
	                            main.setRatio(subUser.optDouble(RATIO));
	                        }
	                        share.setPortrait(main);	                                                	
                        }
                        // The order of shares matches the order of shareList.
                        shares.add(share);
                    }
                }
            }
    }

    /**
     * @return the shares
     */
    public ArrayList<ProductDetail> getShares() {
        // Null only when the content was absent; it is the same list the constructor filled, not a
        // copy.
        return shares;
    }

}
