package cn.talvirix.sse309.flyjourney;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talvirix.sse309.flyjourney.appconfig.AppConfig;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.request.ProductListRequest;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;

/** The login kept across starts by UserPrefs, and the settings AppConfig reads. */
@RunWith(RobolectricTestRunner.class)
public class SessionPrefsTest {

    @Test
    public void savedLoginIsRestoredAndSentAgain() {
        UserSession user = UserSession.getInstance();
        user.setNickname("tok-5");
        user.setUserId("amy");
        user.setLoginCount(12);
        user.setAvatarUrl("13800000000");
        user.setProfileImage(new ImageBean("/up/p", ".png", 1.0));
        UserPrefs.saveUser(user);

        user.setLoggedIn(false);
        user.setNickname(null);
        user.setUserId(null);
        user.setLoginCount(0);
        UserPrefs.loadUser();
        assertTrue(user.isLoggedIn());
        assertEquals("tok-5", user.getNickname());
        assertEquals("amy", user.getUserId());
        assertEquals(12, user.getLoginCount());
        assertEquals("13800000000", user.getAvatarUrl());
        assertEquals("http://203.0.113.10:80/up/p_120.png", user.getProfileImage().getUrlForIndex(ImageBean.smallHeight));
        assertEquals("tok-5", new ProductListRequest(0, 0, 0).getRequiredParams().get("token"));

        UserPrefs.logout();
        assertFalse(user.isLoggedIn());
        UserPrefs.loadUser();
        assertFalse(user.isLoggedIn());
        assertNull(new ProductListRequest(0, 0, 0).getRequiredParams().get("token"));
    }

    @Test
    public void appConfigReadsTheSettingKeys() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInstance();
        assertFalse(config.isNoImageMode());
        assertFalse(config.isSoundRemind());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.mode_no_image), true)
                .putBoolean(context.getString(R.string.mode_reveive_msg_sound), true)
                .putBoolean(context.getString(R.string.mode_reveive_friend_msg), true)
                .commit();
        config = AppConfig.getInstance();
        assertTrue(config.isNoImageMode());
        assertTrue(config.isSoundRemind());
        assertFalse(config.isShakeRemind());
        assertTrue(config.isFriendMsgEnabled());
        assertFalse(config.isActivityMsgEnabled());
        // a setter lasts only until the next getInstance rereads the preferences
        config.setNoImageMode(false);
        assertTrue(AppConfig.getInstance().isNoImageMode());
    }
}
