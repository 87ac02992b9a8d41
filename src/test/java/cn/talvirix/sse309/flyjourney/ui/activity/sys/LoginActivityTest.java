/*
 * Exercises LoginActivity's phone login and its QQ and WeChat sign-in. Phone login is checked one
 * field at a time through the toast each failure shows. A good login must then fill UserSession,
 * send one tab-badge broadcast, finish the activity and survive a reload through UserPrefs.
 * Third-party sign-in takes the platform account placed in UMSocialService, creates a user of the
 * matching third type in StandIn.state(), and logs in as that user. setUp and tearDown clear the
 * platform accounts so that no test sees another's.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;
import cn.talvirix.sse309.flyjourney.wxapi.WXEntryActivity;
import standin.State;
import standin.StandIn;

/** Phone login and QQ / WeChat sign-in on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
        UMSocialService.clearPlatformUsers();
    }

    @After
    public void tearDown() {
        UMSocialService.clearPlatformUsers();
    }

    private static LoginActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    private static void login(LoginActivity activity, String phone, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Waits until the click's work is handled, so the toast read next belongs to this attempt.
        AppTestSupport.idle();
    }

    @Test
    public void phoneLoginFillsTheSessionTellsTheTabsAndCloses() throws Exception {
        final List<Integer> badgeTabs = new ArrayList<>();
        // Registered before launch so the broadcast sent on success is caught. The -1 default
        // makes a missing tabIndex show up in the list.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                badgeTabs.add(intent.getIntExtra("tabIndex", -1));
            }
        }, new IntentFilter("cn.talvirix.sse309.flyjourney.tabBadge"));
        LoginActivity activity = launch();

        // each check speaks with its own text (ToastUtil keeps one toast and gives it the new text)
        login(activity, "13800000001", "123");
        assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone with a valid password gets the phone-number toast instead.
        login(activity, "1380000", "123456");
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
        // Both fields are well formed, but the password is wrong, so the rejection comes from the
        // login answer and the activity stays open.
        login(activity, "13800000001", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());

        login(activity, "13800000001", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("小明", UserSession.getInstance().getUserName());
        String token = UserSession.getInstance().getAccessToken();
        // The session's token maps to this user's id in the tokens table of StandIn.state().
        assertEquals(Integer.valueOf(StandIn.state().user("13800000001").id), StandIn.state().tokens.get(token));
        assertEquals(1, badgeTabs.size());
        // Exactly one badge broadcast is sent, and it is for tab index 3.
        assertEquals(Integer.valueOf(3), badgeTabs.get(0));

        // the login is kept for the next start
        UserSession.getInstance().setLoggedIn(false);
        // Clearing the flag and reloading from preferences shows the login and its token were
        // stored.
        UserPrefs.loadUser();
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(token, UserSession.getInstance().getAccessToken());
    }

    @Test
    public void qqAndWeChatImagesSignInThroughThePlatformAccount() throws Exception {
        State st = StandIn.state();
        // The count is taken first, to prove the failed attempt adds nobody and the two sign-ins
        // add exactly two users.
        int users = st.users.size();

        // no platform account on the device: the sign-in fails and nothing reaches the server
        LoginActivity activity = launch();
        activity.findViewById(R.id.iv_weixin_login).performClick();
        AppTestSupport.idle();
        // The toast is the app's failure string followed by the text for having no account.
        assertEquals(activity.getString(R.string.request_permission_fail_third_part) + "未登录",
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(users, st.users.size());

        Map<String, Object> qq = new HashMap<>();
        qq.put("screen_name", "企鹅用户");
        qq.put("profile_image_url", "http://q.example/head.png");
        // The QQ profile uses the screen_name and profile_image_url keys; the WeChat one below
        // uses nickname and headimgurl. Each becomes the new user's name and portrait URL.
        UMSocialService.setPlatformUser(SHARE_MEDIA.QQ, "qq-open-1", qq);
        activity.findViewById(R.id.iv_qq_login).performClick();
        AppTestSupport.idle();
        assertTrue(activity.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The newest record is the one just created, and it carries third type 1 for QQ.
        State.User qqUser = st.users.get(st.users.size() - 1);
        assertEquals(1, qqUser.thirdType);
        assertEquals("qq-open-1", qqUser.thirdId);
        assertEquals("企鹅用户", qqUser.name);
        assertEquals("http://q.example/head.png", qqUser.portraitUrl);
        assertEquals(Integer.valueOf(qqUser.id), st.tokens.get(UserSession.getInstance().getAccessToken()));
        assertEquals("企鹅用户", UserSession.getInstance().getUserName());

        Map<String, Object> wx = new HashMap<>();
        wx.put("nickname", "微信用户");
        wx.put("headimgurl", "http://wx.example/head.png");
        UMSocialService.setPlatformUser(SHARE_MEDIA.WEIXIN, "wx-open-1", wx);
        // A fresh LoginActivity is launched because the previous one has finished.
        activity = launch();
        activity.findViewById(R.id.iv_weixin_login).performClick();
        AppTestSupport.idle();
        assertTrue(activity.isFinishing());
        State.User wxUser = st.users.get(st.users.size() - 1);
        // A WeChat sign-in stores third type 2.
        assertEquals(2, wxUser.thirdType);
        assertEquals("wx-open-1", wxUser.thirdId);
        assertEquals("微信用户", wxUser.name);
        assertEquals(users + 2, st.users.size());
        assertEquals(Integer.valueOf(wxUser.id), st.tokens.get(UserSession.getInstance().getAccessToken()));

        // WeChat hands its answer back to the app's .wxapi.WXEntryActivity, which closes when done
        Intent fromWeChat = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "cn.talvirix.sse309.flyjourney.wxapi.WXEntryActivity");
        // The package manager must resolve an activity under exactly this class name.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromWeChat, 0));
        // Only create() is run, and the activity is expected to be finishing already.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get().isFinishing());
    }
}
