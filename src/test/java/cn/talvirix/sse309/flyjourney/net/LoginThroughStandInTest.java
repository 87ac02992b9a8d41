package cn.talvirix.sse309.flyjourney.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.request.LoginRequest;
import cn.talvirix.sse309.flyjourney.response.LoginResponse;
import cn.talvirix.sse309.flyjourney.util.EncryptUtil;
import standin.StandIn;

/** A registered user's login goes through the app's request and task, via the JVM proxy setting, to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginThroughStandInTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.reset();
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setNickname(null);
    }

    private LoginResponse login(String phone, String plainPassword) throws Exception {
        final LoginResponse[] got = {null};
        PostQueryTask<LoginResponse> task = new PostQueryTask<>(r -> got[0] = r);
        task.execute(new LoginRequest(phone, EncryptUtil.md5(plainPassword)));
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    @Test
    public void registeredUserLogsInAndTheSessionKeepsTheToken() throws Exception {
        LoginResponse refused = login("13800000001", "wrong-password");
        assertNotNull("no reply from the stand-in", refused);
        assertEquals(0, refused.getResultCode());
        assertEquals("账号或密码错误", refused.getResultDescription());
        assertFalse(UserSession.getInstance().isLoggedIn());

        LoginResponse ok = login("13800000001", "123456");
        assertEquals(1, ok.getResultCode());
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        String token = session.getNickname();
        assertNotNull(token);
        // the token the session keeps is the one the stand-in issued to this user
        assertEquals(Integer.valueOf(StandIn.state().user("13800000001").id), StandIn.state().tokens.get(token));
        assertEquals("小明", session.getUserId());
        assertEquals(500.0, session.getLatitude(), 0.001);
    }
}
