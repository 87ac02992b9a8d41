/*
 * Checks that DialogActivity, started with no extras, ends a logged-in session as soon as it is
 * set up, then shows an alert. The alert's positive button starts LoginActivity for a result and
 * finishes the notice. The login comes first so that the logged-out check proves the activity
 * cleared the session itself.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;

/**
 * The forced-logout notice. Nothing in the app starts it (no reply or push handler names it), so the test
 * starts it as it reads nothing from its intent: plainly.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @Test
    public void logsOutAndOffersTheLogin() {
        AppTestSupport.login("13800000001", "123456");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // The session is already cleared by the end of setup, before any button is pressed.
        assertFalse(UserSession.getInstance().isLoggedIn());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Read from the activity's shadow, which records the intent and request code of its
        // startActivityForResult call.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_LOGIN, login.requestCode);
        // The notice finishes after handing off to the login page, so it is not left under it.
        assertTrue(activity.isFinishing());
    }
}
