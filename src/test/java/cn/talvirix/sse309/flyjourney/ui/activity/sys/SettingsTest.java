/*
 * Tests the settings screen and the feedback page under Robolectric. Each effect is checked
 * against AppConfig, UserSession, the saved user, and the tokens and feedbacks that
 * StandIn.state() records. Each test calls AppTestSupport.start() and logs in before it opens a
 * screen, because logout and feedback both act for the logged-in user. Preference taps go through
 * clickPreference, which runs queued work after every click, so listeners and requests have
 * finished before the next assert reads the result.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.appconfig.AppConfig;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.EditUserInfoActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.SafetySettingActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.SettingActivity;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;
import standin.State;
import standin.StandIn;

/** The Settings screen (SettingActivity hosting SettingFragment): its switches, feedback and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Application context, used to build intents and to resolve the string resources that serve as
     * the preferences' keys.
     */
    private Context app;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state AppTestSupport.start() sets
        // up and only then logs in.
        AppTestSupport.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and fragments exist when get() returns it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the preference with the given key, as a tap on its row in the fragment's list. */
    private static void clickPreference(PreferenceFragment fragment, String key) {
        // A PreferenceFragment shows its preferences in the framework list android.R.id.list, and
        // the adapter items are the Preference objects. The key is therefore matched on the item
        // rather than on the row view.
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // A null view is enough because the list's item click handler works from the
                // position and id. The idle afterwards lets the preference's change and any work
                // it posts finish before the caller asserts.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                AppTestSupport.idle();
                return;
            }
        }
        // Failing here, instead of returning quietly, makes a renamed or missing key show up as an
        // error rather than as a later assert on an untouched setting.
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void settingsSwitchesFeedAppConfigAndLogoutEndsTheSession() throws Exception {
        // The token is read right after login so that the end of the test can check that this
        // exact token left StandIn.state().tokens on logout.
        AppTestSupport.login("13800000001", "123456");
        String token = UserSession.getInstance().getAccessToken();
        SettingActivity settings = launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        AppTestSupport.idle();
        // SettingActivity holds a framework PreferenceFragment, so the fragment is found through
        // getFragmentManager() and not the support manager, by its container id.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.rl_setting_container);

        assertFalse(AppConfig.getInstance().isNoImageMode());
        // Each click flips one switch. No-image mode starts off, so this click turns it on and the
        // click below turns it off again. Sound reminder goes on while shake reminder stays off,
        // which shows that each switch writes only its own flag.
        clickPreference(fragment, app.getString(R.string.mode_no_image));
        clickPreference(fragment, app.getString(R.string.mode_reveive_msg_sound));
        assertTrue(AppConfig.getInstance().isNoImageMode());
        assertTrue(AppConfig.getInstance().isSoundRemind());
        assertFalse(AppConfig.getInstance().isShakeRemind());
        clickPreference(fragment, app.getString(R.string.mode_no_image));
        assertFalse(AppConfig.getInstance().isNoImageMode());

        // Each pair holds a preference key's string resource and the activity that tapping it must
        // start. getNextStartedActivity removes the intent it returns, so each pass sees only what
        // its own click started.
        Object[][] links = {{R.string.feedback, FeedbackActivity.class},
                {R.string.safety_setting, SafetySettingActivity.class},
                {R.string.edit_user_info, EditUserInfoActivity.class}};
        for (Object[] link : links) {
            clickPreference(fragment, app.getString((Integer) link[0]));
            assertEquals(((Class<?>) link[1]).getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // the hot line: asked first, then the dialer with the number
        clickPreference(fragment, app.getString(R.string.hot_line));
        // Null means the hot line tap opened a dialog and started nothing yet. The dial intent
        // appears only after the positive button is pressed.
        assertNull(shadowOf(settings).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Logout is checked in three places: the token is gone from StandIn.state(), the in-memory
        // session is logged out, and reloading the saved user through UserPrefs.loadUser() still
        // gives no session, so the stored user was cleared as well.
        settings.findViewById(R.id.btn_exit_app).performClick();
        AppTestSupport.idle();
        assertFalse(StandIn.state().tokens.containsKey(token));
        assertFalse(UserSession.getInstance().isLoggedIn());
        UserPrefs.loadUser();
        assertFalse(UserSession.getInstance().isLoggedIn());
        // After logout the settings screen finishes and LoginActivity is the next activity
        // started.
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndConfirmed() throws Exception {
        AppTestSupport.login("13900000002", "abcdef");
        FeedbackActivity feedback = launch(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
        // With the text field empty, the tip_feedback_null toast appears and nothing reaches
        // StandIn.state().feedbacks.
        feedback.findViewById(R.id.btn_feedback).performClick();
        AppTestSupport.idle();
        assertEquals(app.getString(R.string.tip_feedback_null), ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.state().feedbacks.isEmpty());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("开奖太慢了");
        feedback.findViewById(R.id.btn_feedback).performClick();
        AppTestSupport.idle();
        // The feedbacks list was empty, so index 0 is this send. It must carry the typed text and
        // the id of the logged-in user.
        State.Feedback sent = StandIn.state().feedbacks.get(0);
        assertEquals("开奖太慢了", sent.desc);
        assertEquals(StandIn.state().user("13900000002").id, sent.userId);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page stays open while the confirmation dialog shows, and finishes only once its
        // positive button is pressed.
        assertFalse(feedback.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(feedback.isFinishing());
    }
}
