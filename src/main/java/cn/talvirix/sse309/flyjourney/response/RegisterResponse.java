/*
 * Copies a registration reply into the shared UserSession, much as the login reply does. It copies
 * the name, id, phone number from the phoneNum key, a value read from registTime and a portrait.
 * It then marks the session logged in with the top-level token. It acts only on result code 1 with
 * non-null content.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class RegisterResponse extends ObjectResult {

    private static final String TOKEN_KEY = "token";
    private static final String USER_INFO_KEY = "userInfo";
    private static final String  USER_ID_KEY = "userId";
    private static final String NAME_KEY = "name";
    /**
     * The phone key here is phoneNum, while the login reply uses phoneNumber.
     */
    private static final String PHONE_NUM_KEY = "phoneNum";
    private static final String REGIST_TIME_KEY = "registTime";
    private static final String PORTRAIT_KEY = "portrait";
    private static final String IMAGE_DIR_KEY = "imageDir";
        private static final String EXT_KEY = "ext";
    private static final String RATIO_KEY = "ratio";
    private JSONObject content;
    private UserSession userSession;

    public RegisterResponse(String jsonString) throws JSONException {
        super(jsonString);
        if(1 == this.resultCode) {
            content = this.getContent();
            if (content != null) {
                userSession = UserSession.getInstance();
                JSONObject userInfo = content.optJSONObject(USER_INFO_KEY);
                if (userInfo != null) {
                    userSession.setUserName(userInfo.optString(NAME_KEY));
                    userSession.setUserId(userInfo.optInt(USER_ID_KEY));
                    userSession.setPhoneNumber(userInfo.optString(PHONE_NUM_KEY));
                    userSession.setToken(userInfo.optString(REGIST_TIME_KEY));

                    ImageBean profilImage = new ImageBean("","",0);
                    JSONObject image = userInfo.optJSONObject(PORTRAIT_KEY);
                    if (image != null){
                        profilImage.setPrefix(image.optString(IMAGE_DIR_KEY));
                        profilImage.setSuffix(image.optString(EXT_KEY));
                        // An explicit 0.0 default keeps the ratio at 0 rather than NaN when the
                        // portrait has no ratio.
                        profilImage.setRatio(image.optDouble(RATIO_KEY, 0.0));

                    }
                    userSession.setProfileImage(profilImage);
                }
                // Logged-in state and the access token are set even when userInfo is absent, as
                // long as content exists.
                userSession.setLoggedIn(true);
                userSession.setAccessToken(content.optString(TOKEN_KEY));
            }
        }
    }
}
