/*
 * Copies a login reply into the shared UserSession and keeps no user data on the response itself.
 * It copies the user name, id, phone number, a value read from the userType key and a portrait. It
 * then marks the session logged in and stores the top-level token as the access token. All of this
 * happens only when the result code is 1.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class LoginResponse2 extends ObjectResult {

    private static final String TOKEN_KEY = "token";
    private static final String USER_INFO_KEY = "userInfo";
    private static final String  USER_ID_KEY = "userId";
    private static final String NAME_KEY = "name";
    private static final String PHONE_NUMBER_KEY = "phoneNumber";
    private static final String PORTRAIT_KEY = "portrait";
    private static final String IMAGE_DIR_KEY = "imageDir";
        private static final String EXT_KEY = "ext";
    private static final String RATIO_KEY = "ratio";
    private static final String USER_TYPE_KEY = "userType";
    private static final String USER_TYPE_KEY_2 = "userType";
    private JSONObject content ;
    private UserSession userSession;
    public LoginResponse2(String jsonString) throws JSONException {
        super(jsonString);
        if(1 == this.resultCode) {
            content = this.getContent();
            JSONObject userInfo = content.optJSONObject(USER_INFO_KEY);
            userSession = UserSession.getInstance();
            if (userInfo != null) {
                userSession.setUserName(userInfo.optString(NAME_KEY));
                userSession.setUserId(userInfo.optInt(USER_ID_KEY));
                userSession.setPhoneNumber(userInfo.optString(PHONE_NUMBER_KEY));
                userSession.setToken(userInfo.optString(USER_TYPE_KEY));

                // The portrait defaults to an empty prefix and suffix with ratio 0. A portrait
                // present without a ratio also gets 0.0, because of the explicit default below.
                ImageBean profilImage = new ImageBean("","",0);
                JSONObject image = userInfo.optJSONObject(PORTRAIT_KEY);
                if (image != null){
                    profilImage.setPrefix(image.optString(IMAGE_DIR_KEY));
                    profilImage.setSuffix(image.optString(EXT_KEY));
                    profilImage.setRatio(image.optDouble(RATIO_KEY, 0.0));

                }
                userSession.setProfileImage(profilImage);
            }
            // Logged-in state and the access token are set even when userInfo is missing. The
            // session's earlier name, id and portrait then stay as they were.
            userSession.setLoggedIn(true);
            userSession.setAccessToken(content.optString(TOKEN_KEY));

        }
    }
}
