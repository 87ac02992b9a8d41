/*
 * Walks the password flows across several activities. These are the forgotten password from
 * LoginActivity, phone binding from SafetySettingActivity for a third-party user, and the password
 * change on ModifyPasswordActivity. Reset and binding both pass through SendVerifyCodeActivity
 * into ResetPasswodActivity, which shows a different toolbar title for each. Every click is
 * followed by idle(), and each screen is built from the intent the previous one started, so a step
 * that starts nothing fails inside follow(). Stored passwords are compared with State.hash of the
 * expected text.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ThirdLoginRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.SafetySettingActivity;
import standin.State;
import standin.StandIn;

/** Forgot password and bind phone (SendVerifyCodeActivity -> ResetPasswodActivity), change password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idling after every click makes sure the click's requests and toasts are done before anything
     * is asserted.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /**
     * Takes the next started intent and checks that it targets cls before building that activity.
     * Each call consumes one started intent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static SafetySettingActivity safetySettings() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SafetySettingActivity.class, new Intent(app, SafetySettingActivity.class))
                .setup().get();
    }

    /** Verifies the phone on SendVerifyCodeActivity (wrong code first) and opens ResetPasswodActivity. */
    private static ResetPasswodActivity verifyPhone(SendVerifyCodeActivity verify, String phone) {
        // Pressing finish with no code shows the empty-code toast first.
        click(verify, R.id.btn_finish);
        assertEquals("验证码不可为空", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_phonenumber, phone);
        click(verify, R.id.btn_achieve);
        // The code issued for this phone is read from the state, and a wrong code is tried before
        // it.
        String code = StandIn.state().verifyCode(phone);
        assertNotNull(code);
        type(verify, R.id.et_verification_code, "999999");
        click(verify, R.id.btn_finish);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_verification_code, code);
        // a number typed after the code was sent is not the one verified
        type(verify, R.id.et_phonenumber, "13900000002");
        click(verify, R.id.btn_finish);
        // The reset screen must still open after the number was edited.
        return follow(verify, ResetPasswodActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetAfterTheVerifyCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class))
                .setup().get();
        click(login, R.id.tv_forgot_password);
        // This user's starting password is 123456, as the unchanged hash below confirms.
        ResetPasswodActivity reset = verifyPhone(follow(login, SendVerifyCodeActivity.class), "13800000001");
        assertEquals(reset.getString(R.string.reset_pw), ((Toolbar) reset.findViewById(R.id.toolbar)).getTitle());

        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_confirm_password, "654320");
        click(reset, R.id.btn_finish);
        assertEquals("两次输入密码不一致，请重新输入！！！", ShadowToast.getTextOfLatestToast());
        // Now both the length and the match fail, yet the length toast shows, so length is checked
        // first.
        type(reset, R.id.et_password, "65432");
        click(reset, R.id.btn_finish);
        assertEquals("输入密码的长度不能小于6！！！", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt changed the stored password.
        assertEquals(State.hash("123456"), StandIn.state().user("13800000001").password);

        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_confirm_password, "654321");
        click(reset, R.id.btn_finish);
        assertEquals(State.hash("654321"), StandIn.state().user("13800000001").password);
        assertTrue(reset.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password confirms it took effect.
        AppTestSupport.login("13800000001", "654321");
    }

    @Test
    public void thirdPartyUserBindsAPhoneAndPhoneUsersAreSentAway() throws Exception {
        // a phone user: no binding, the password entry shows
        AppTestSupport.login("13800000001", "123456");
        SafetySettingActivity safety = safetySettings();
        assertEquals(View.VISIBLE, safety.findViewById(R.id.tv_modify_pw).getVisibility());
        click(safety, R.id.tv_bind_phone);
        assertEquals("该功能目前只适用于第三方登录用户", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(safety).getNextStartedActivity());

        // a QQ user has no phone and no password
        new PostQueryTask<>(null).execute(new ThirdLoginRequest("企鹅用户", "http://q.example/h.png", "qq-9", 1));
        AppTestSupport.idle();
        State.User qqUser = StandIn.state().users.get(StandIn.state().users.size() - 1);
        assertEquals(Integer.valueOf(qqUser.id), StandIn.state().tokens.get(UserSession.getInstance().getAccessToken()));
        safety = safetySettings();
        // The password entry is hidden for the third-party user.
        assertEquals(View.GONE, safety.findViewById(R.id.tv_modify_pw).getVisibility());
        click(safety, R.id.tv_bind_phone);
        ResetPasswodActivity bind = verifyPhone(follow(safety, SendVerifyCodeActivity.class), "13600000004");
        assertEquals(bind.getString(R.string.bind_phone_set_pw),
                ((Toolbar) bind.findViewById(R.id.toolbar)).getTitle());
        type(bind, R.id.et_password, "bind66");
        type(bind, R.id.et_confirm_password, "bind66");
        click(bind, R.id.btn_finish);
        // The same screen, opened from binding, reports a bind instead of a reset.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The phone is written onto the existing QQ record rather than onto a new user.
        assertEquals("13600000004", qqUser.phone);
        assertTrue(bind.isFinishing());
        AppTestSupport.login("13600000004", "bind66");
        // The bound phone and password now log in as the same QQ user.
        assertEquals(Integer.valueOf(qqUser.id), StandIn.state().tokens.get(UserSession.getInstance().getAccessToken()));
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() throws Exception {
        AppTestSupport.login("13900000002", "abcdef");
        SafetySettingActivity safety = safetySettings();
        click(safety, R.id.tv_modify_pw);
        ModifyPasswordActivity modify = follow(safety, ModifyPasswordActivity.class);

        // With every field empty, the missing original password is reported first.
        click(modify, R.id.btn_finish);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_ori_pw, "abcdef");
        type(modify, R.id.et_new_password, "ghijkl");
        type(modify, R.id.et_confirm_password, "ghijkm");
        click(modify, R.id.btn_finish);
        assertEquals("您输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // The new password now matches its confirmation but equals the original one.
        type(modify, R.id.et_new_password, "abcdef");
        type(modify, R.id.et_confirm_password, "abcdef");
        click(modify, R.id.btn_finish);
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());

        // A wrong original password is only reported once the local checks pass, and the stored
        // hash stays unchanged.
        type(modify, R.id.et_ori_pw, "abcdeg");
        type(modify, R.id.et_new_password, "ghijkl");
        type(modify, R.id.et_confirm_password, "ghijkl");
        click(modify, R.id.btn_finish);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        assertEquals(State.hash("abcdef"), StandIn.state().user("13900000002").password);

        type(modify, R.id.et_ori_pw, "abcdef");
        click(modify, R.id.btn_finish);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // A successful change also logs the user out.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(State.hash("ghijkl"), StandIn.state().user("13900000002").password);
    }
}
