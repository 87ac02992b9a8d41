/*
 * Parses a share list reply into ProductDetail objects. Each holds share metadata, the share's
 * images, and the publisher's id, name and portrait. The content is read through a field
 * initializer, which runs after the superclass constructor, and the result code is not checked.
 * shares stays null when content is null, and is an empty list when shareList is missing.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;
import cn.talvirix.sse309.flyjourney.util.Logger;

public class ShareListResponse2 extends ObjectResult {

    private static final String SHARE_LIST_KEY = "shareList";
    private static final String SHARE_ID_KEY = "shareId";
    private static final String CREATE_TIME_KEY = "createTime";
    private static final String SHARE_TITLE_KEY = "shareTitle";
    private static final String DESC_KEY = "desc";
    private static final String LIKE_NUM_KEY = "likeNum";
    private static final String COMMENT_NUM_KEY = "commentNum";
    private static final String PRODUCT_NAME_KEY = "productName";
    private static final String SHARE_IMAGE_KEY = "shareImage";
    private static final String SHARE_URL_KEY = "shareUrl";
    private static final String IS_PRAISED_KEY = "isPraised";
    private static final String USER_KEY = "user";
    private static final String USER_ID_KEY = "userId";
    private static final String  NAME_KEY = "name";
    private static final String PORTRAIT_KEY = "portrait";
    private static final String IMAGE_DIR_KEY = "imageDir";
    private static final String RATIO_KEY = "ratio";
    private static final String EXT_KEY = "ext";

    /**
     * Evaluated after super(jsonString) completes, so it sees the parsed reply rather than an
     * unset one.
     */
    private JSONObject response = getContent();
    private List<ProductDetail> shares;

    public ShareListResponse2(String jsonString) throws JSONException {
        super(jsonString);

        if (response != null) {
            JSONArray shareList = response.optJSONArray(SHARE_LIST_KEY);
            // Created before the shareList check, so a reply with content but no shareList yields
            // an empty list, not null.
            shares = new ArrayList<>();
            if (shareList != null) {
                for (int i = 0; i < shareList.length(); i++) {
                    JSONObject shareObj = shareList.optJSONObject(i);

                    ProductDetail product = new ProductDetail();
                    product.setShareId(shareObj.optInt(SHARE_ID_KEY));
                    product.setCreateTime(shareObj.optString(CREATE_TIME_KEY));
                    product.setProductName(shareObj.optString(PRODUCT_NAME_KEY));
                    product.setShareTitle(shareObj.optString(SHARE_TITLE_KEY));
                    product.setDesc(shareObj.optString(DESC_KEY));
                    // Like and comment counts are stored as strings, while isPraised is read as an
                    // int that defaults to 0.
                    product.setLikeNum(shareObj.optString(LIKE_NUM_KEY));
                    product.setCommentNum(shareObj.optString(COMMENT_NUM_KEY));
                    product.setShareUrl(shareObj.optString(SHARE_URL_KEY));
                    product.setIsPraised(shareObj.optInt(IS_PRAISED_KEY));

                    JSONArray images = shareObj.optJSONArray(SHARE_IMAGE_KEY);
                    // Each share gets its own image list. setImages therefore always receives a
                    // non-null list, which is empty when shareImage is missing.
                    ArrayList<ImageBean> tempImages = new ArrayList<>();
                    if (images != null) {
                        for (int j = 0; j < images.length(); j++) {
                            // Logs the array length once per image, so a share with three images
                            // logs 3 three times.
                            Logger.info("GetSharedGoods", ""+images.length());
                            JSONObject nImage = images.optJSONObject(j);
                            ImageBean image = new ImageBean("","",0);
                            image.setPrefix(nImage.optString(IMAGE_DIR_KEY));
                            image.setSuffix(nImage.optString(EXT_KEY));
                            // optDouble without a default gives NaN for a missing ratio.
                            image.setRatio(nImage.optDouble(RATIO_KEY));
                            tempImages.add(image);
                        }
                    }
                    product.setImages(tempImages);

                    // Without a "user" object, the user id, user name and portrait setters are never
                    // called for that share.
                    JSONObject publisher = shareObj.optJSONObject(USER_KEY);
                    if (publisher != null){
                        product.setUserId(publisher.optInt(USER_ID_KEY));
                        product.setUserName(publisher.optString(NAME_KEY));

                        JSONObject image = publisher.optJSONObject(PORTRAIT_KEY);
                        // The portrait starts empty, so a publisher without a portrait object
                        // still gets a non-null ImageBean.
                        ImageBean portrait = new ImageBean("","",0);
                        if (image != null){
                            portrait.setPrefix(image.optString(IMAGE_DIR_KEY));
                            portrait.setSuffix(image.optString(EXT_KEY));
                            portrait.setRatio(image.optDouble(RATIO_KEY));
                        }
                        product.setPortrait(portrait);
                    }

                    // Every share is added whether or not it had a publisher or images.
                    shares.add(product);
                }
            }
        }
    }


    public List<ProductDetail> getShares() {
        return shares;
    }
}
