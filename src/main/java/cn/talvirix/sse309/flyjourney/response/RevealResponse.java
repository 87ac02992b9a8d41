/*
 * Turns a server reply into reveal data. The base class parses the raw string first. Only when its
 * resultCode is 1 and it has a content object does this constructor fill in several values: an
 * Itinerary with the share count, a FlightDetail for the winner with a nested ImageBean portrait,
 * the list of participant names, and two saling numbers. All reads use opt lookups, so a missing
 * key gives a default (0, an empty string, or NaN for the ratio) and never an exception. Otherwise
 * every object field stays null and both ints stay 0, so callers must check before use.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class RevealResponse extends ObjectResult {

    private static final String SHARE_NUM_KEY = "shareNum";
    private static final String PRODUCT_ID_KEY = "productId";
    private static final String STAGE_NUM_KEY = "stageNum";
    private static final String TOTAL_NUM_KEY = "totalNum";
    private static final String JOIN_USERNAMES_KEY = "joinUsernames";
    private static final String NAME_KEY = "name";
    private static final String WINNER_KEY = "winner";
    private static final String USER_NAME_KEY = "userName";
    private static final String LUCKY_NUM_KEY = "luckyNum";
    private static final String PUBLISH_TIME_KEY = "publishTime";
    private static final String BUY_TIME_KEY = "buyTime";
    private static final String PORTRAIT_KEY = "portrait";

    private static final String SALING_STAGE_NUM_KEY = "salingStageNum";
    private static final String SALING_ID_KEY = "salingId";

    private static final String IMAGE_KEY = "image";
    private static final String IMAGE_DIR_KEY = "imageDir";
    private static final String EXT_KEY = "ext";
    private static final String RATIO_KEY = "ratio";

    private Itinerary shareInfo;
    private FlightDetail winnerInfo;
    private List<String> joinUsernames;
    private int salingStageNum;
    private int salingId;

    /**
     * These JSON and ImageBean fields hold working values used only while the constructor runs;
     * the getters never expose them.
     */
    private JSONObject root;
    private JSONObject winnerJson;
    private ImageBean portraitInfo;
    private JSONObject portraitJson;
    private JSONArray joinArray;

    public RevealResponse(String response) throws JSONException {
        super(response);
        // The result code and getContent come from ObjectResult, which has already parsed the
        // response string in super.
        if (1 == resultCode) {
            root = getContent();
            if (root != null) {
                // 晒物基本信息
                shareInfo = new Itinerary();
                shareInfo.setShareNum(root.optInt(SHARE_NUM_KEY));
                // The winner object is created before the "winner" key is checked, so
                // getWinnerInfo returns an empty FlightDetail, not null, whenever content was
                // present.
                winnerInfo = new FlightDetail();

                // 中奖者信息
                winnerJson = root.optJSONObject(WINNER_KEY);
                if (winnerJson != null) {
                    winnerInfo.setStageNum(winnerJson.optInt(STAGE_NUM_KEY));
                    winnerInfo.setProductId(winnerJson.optInt(PRODUCT_ID_KEY));
                    winnerInfo.setUserName(winnerJson.optString(USER_NAME_KEY));
                    winnerInfo.setLuckyNum(winnerJson.optString(LUCKY_NUM_KEY));
                    winnerInfo.setPublishTime(winnerJson.optString(PUBLISH_TIME_KEY));
                    winnerInfo.setBuyTime(winnerJson.optString(BUY_TIME_KEY));
                    winnerInfo.setTotalNum(winnerJson.optInt(TOTAL_NUM_KEY));

                    // 头像
                    portraitInfo = new ImageBean();
                    portraitJson = winnerJson.optJSONObject(PORTRAIT_KEY);
                    if (portraitJson != null) {
                        // imageDir is stored as the prefix, ext as the suffix and ratio as a
                        // double.
                        portraitInfo.setPrefix(portraitJson.optString(IMAGE_DIR_KEY));
                        portraitInfo.setSuffix(portraitJson.optString(EXT_KEY));
                        portraitInfo.setRatio(portraitJson.optDouble(RATIO_KEY));
                    }
                    winnerInfo.setPortrait(portraitInfo);
                }

                // 参与用户
                joinUsernames = new ArrayList<>();
                joinArray = root.optJSONArray(JOIN_USERNAMES_KEY);
                if (joinArray != null) {
                    for (int i = 0 ; i < joinArray.length() ; i++ ) {
                        // Each entry must be an object with a "name" key. This reuses the
                        // winnerJson field, so after the loop winnerJson holds the last
                        // participant entry, not the winner.
                        winnerJson = joinArray.optJSONObject(i);
                        joinUsernames.add(winnerJson.optString(NAME_KEY));
                    }
                }

                // Both saling values come from the top-level content and default to 0 when absent.
                salingStageNum = root.optInt(SALING_STAGE_NUM_KEY);
                salingId = root.optInt(SALING_ID_KEY);
            }
        }
    }

    public Itinerary getShareInfo() {
        return shareInfo;
    }

    public FlightDetail getWinnerInfo() {
        return winnerInfo;
    }

    public List<String> getJoinUsernames() {
        return joinUsernames;
    }

    public int getSalingId() {
        return salingId;
    }

    public int getSalingStageNum() {
        return salingStageNum;
    }
}
