/*
 * Persists the logged-in user's session fields in a private SharedPreferences file and restores
 * them into the UserSession singleton. saveUser and savePhone write entries, loadUser reads them
 * back with defaults for absent keys, and logout or clearUserInfo wipe the whole file.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.talvirix.sse309.flyjourney.appconfig.AppData;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;

public class UserPrefs {
    private final static String PREFS_NAME = "userinfo";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_IMAGE_DIR = "imageDir";
    private static final String KEY_EXT = "ext";

    /**
     * Marks the session as logged in before it is persisted; loadUser reads the same keys back.
     */
    public static void saveUser(UserSession user) {
        // Because the flag is set just before it is written, the stored isLogin value is always
        // true; getProfileImage must not return null.
        user.setLoggedIn(true);
        SharedPreferences share = AppData.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(KEY_TOKEN, user.getAccessToken());
        editor.putInt(KEY_USER_ID, user.getUserId());
        editor.putString(KEY_NICKNAME, user.getUserName());
        editor.putBoolean(KEY_IS_LOGIN, user.isLoggedIn());
        editor.putString(KEY_PHONE, user.getPhoneNumber());
        editor.putString(KEY_IMAGE_DIR, user.getProfileImage().getPrefix());
        editor.putString(KEY_EXT, user.getProfileImage().getSuffix());
        // apply queues the disk write and returns at once.
        editor.apply();
    }

    public static void savePhone(String phone) {
        SharedPreferences share = AppData.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The same key as the phone number that saveUser writes.
        editor.putString(KEY_PHONE, phone);
        editor.apply();
    }

    public static void loadUser() {
        UserSession user = UserSession.getInstance();
        SharedPreferences shared = AppData.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (shared != null) {
            // Defaults when nothing was saved: empty token, user id -1, null name and phone, not
            // logged in, and an image with empty prefix and suffix and 0.0 as its third argument.
            user.setAccessToken(shared.getString(KEY_TOKEN, ""));
            user.setUserId(shared.getInt(KEY_USER_ID, -1));
            user.setUserName(shared.getString(KEY_NICKNAME, null));
            user.setLoggedIn(shared.getBoolean(KEY_IS_LOGIN, false));
            user.setPhoneNumber(shared.getString(KEY_PHONE, null));
            user.setProfileImage(new ImageBean(shared.getString(KEY_IMAGE_DIR, ""), shared.getString(KEY_EXT, ""), 0.0));
            System.out.println("token:" + user.getAccessToken());
        }
    }

    public static void logout() {
        UserSession user = UserSession.getInstance();
        // Only the login flag of the in-memory session is reset; its other fields keep their
        // values until loadUser runs again.
        user.setLoggedIn(false);
        clearUserInfo();
    }

    public static void clearUserInfo() {
        SharedPreferences share = AppData.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.clear();
        // commit writes synchronously, unlike apply in saveUser, so the file is already empty when
        // this returns.
        editor.commit();
    }
}
