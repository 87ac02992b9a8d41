/*
 * Drives registration under Robolectric, starting from the login screen's register link. Three
 * things decide whether a user is created: a portrait from the image selector, a phone that gets a
 * verify code held in StandIn.state(), and the form checks. The first test registers end to end
 * and checks the stored user, the uploaded portrait, the session token and the jump to
 * MainActivity. The second walks the refusals in order, reading each toast and checking that the
 * user count never grows. setUp builds each RegisterActivity from the Intent LoginActivity really
 * starts; type fills fields and click presses buttons and then idles.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.State;
import standin.StandIn;

/** Registration: portrait from the picker, phone check, verify code, register. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Rebuilt in each setUp from the Intent the login screen starts, so it carries whatever extras
     * that screen adds.
     */
    private RegisterActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        // LoginActivity's tv_registe
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class))
                .setup().get();
        login.findViewById(R.id.tv_registe).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        // The register link must start RegisterActivity. Building from this same Intent, rather
        // than a new one, keeps the login screen's extras.
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
    }

    /**
     * Unlike click, this only sets the text and does not call AppTestSupport.idle.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after every press lets the toast or server effect of that press be asserted on the
     * next line.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void newUserRegistersWithPortraitAndVerifyCode() throws Exception {
        State st = StandIn.state();
        // the portrait: the picker opens in single mode and hands back the chosen path
        click(R.id.iv_portrait);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // -1 as the default makes a missing extra fail instead of reading as 0.
        assertEquals(0, pick.intent.getIntExtra("select_count_mode", -1));
        // Eight bytes that start with the PNG signature. The upload is later compared with exactly
        // these bytes, so the portrait must reach the server unchanged.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        File file = new File(activity.getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));

        type(R.id.et_phonenumber, "13700000003");
        click(R.id.btn_achieve);
        // verifyCode returns the code held for that phone, or null if no request for it arrived.
        String code = st.verifyCode("13700000003");
        assertNotNull("the verify code reached the server", code);
        type(R.id.et_verification_code, code);
        // a number typed after the code was sent is not the one registered
        type(R.id.et_phonenumber, "13700000005");
        type(R.id.cet_nickname, "小刚");
        type(R.id.et_password, "qwerty");
        type(R.id.et_confirm_password, "qwerty");
        click(R.id.btn_finish);

        // If the app had registered the retyped number, this lookup would return null and the next
        // assert would fail.
        State.User u = st.user("13700000003");
        assertNotNull(u);
        assertEquals("小刚", u.name);
        // The stored password is compared with State.hash of the typed one, not with the plain
        // text.
        assertEquals(State.hash("qwerty"), u.password);
        // The newest upload is taken as the portrait, so registration must be the last upload
        // made; its kind, owner id and bytes are all checked.
        State.Upload portrait = st.uploads.get(st.uploads.size() - 1);
        assertEquals("portrait", portrait.kind);
        assertEquals(u.id, portrait.userId);
        assertArrayEquals(picture, portrait.data);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.getInstance().isLoggedIn());
        // tokens maps an access token to a user id. Integer.valueOf makes both sides Integer
        // objects for assertEquals.
        assertEquals(Integer.valueOf(u.id), st.tokens.get(UserSession.getInstance().getAccessToken()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formChecksAndTakenPhone() throws Exception {
        State st = StandIn.state();
        // Taken before any attempt, so the check at the end shows that none of the refused tries
        // added a user.
        int users = st.users.size();
        click(R.id.btn_achieve);
        assertEquals("电话不能为空！！！", ShadowToast.getTextOfLatestToast());
        // Only seven digits, so this is refused as a malformed number rather than an empty one.
        type(R.id.et_phonenumber, "1370000");
        click(R.id.btn_achieve);
        assertEquals("电话号码有误！！！", ShadowToast.getTextOfLatestToast());

        // a registered phone gets no code
        type(R.id.et_phonenumber, "13800000001");
        click(R.id.btn_achieve);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(st.verifyCode("13800000001"));

        type(R.id.et_phonenumber, "13700000003");
        click(R.id.btn_achieve);
        assertNotNull(st.verifyCode("13700000003"));
        type(R.id.cet_nickname, "小刚");
        type(R.id.et_password, "qwerty");
        type(R.id.et_confirm_password, "qwerty");
        click(R.id.btn_finish);
        // The verify code field is still empty here, yet the portrait toast comes, so the portrait
        // is checked before the code.
        assertEquals("您还未选择头像", ShadowToast.getTextOfLatestToast());

        click(R.id.iv_portrait);
        ArrayList<String> paths = new ArrayList<>();
        // none.png does not exist yet; the selector result only carries a path, and the file is
        // created just before the last attempt.
        paths.add(new File(activity.getCacheDir(), "none.png").getAbsolutePath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // the app's codes use the digits 0-8 only
        type(R.id.et_verification_code, "999999");
        click(R.id.btn_finish);
        assertEquals("验证码不正确！！！", ShadowToast.getTextOfLatestToast());
        // With the right code, the mismatched confirmation is what is refused next.
        type(R.id.et_verification_code, st.verifyCode("13700000003"));
        type(R.id.et_confirm_password, "qwertz");
        click(R.id.btn_finish);
        assertEquals("两次输入密码不一致，请重新输入！！！", ShadowToast.getTextOfLatestToast());
        assertEquals(users, st.users.size());

        // the number was registered meanwhile: the server's refusal opens nothing
        type(R.id.et_confirm_password, "qwerty");
        // createNewFile returns true only if the file was absent, so this also proves no earlier
        // step created it. The file is left empty.
        assertTrue(new File(paths.get(0)).createNewFile());
        // Adding a user with the same phone straight into the state makes the server see the
        // number as taken when the form is sent.
        State.User other = new State.User();
        other.phone = "13700000003";
        st.users.add(other);
        click(R.id.btn_finish);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // The next queued start is still the image selector, so the refusal started nothing else,
        // such as MainActivity.
        assertEquals(MultiImageSelectorActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());

        // the user protocol from the form: the page bundled with the app
        click(R.id.tv_userprotocol);
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        WebView page = (WebView) Robolectric.buildActivity(UserProtocolActivity.class, protocol).setup().get()
                .findViewById(R.id.webview_user_protocal);
        // The page loads the bundled asset URL. The read below checks that the asset exists and
        // has at least one byte, since read() returns -1 only at end of stream.
        assertEquals("file:///android_asset/fly/xuzhi.html", shadowOf(page).getLastLoadedUrl());
        InputStream in = activity.getAssets().open("fly/xuzhi.html");
        assertTrue(in.read() >= 0);
        in.close();
    }
}
