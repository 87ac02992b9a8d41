/*
 * Runs the app's start as the launcher does. LauncherActivity makes its launch check and then
 * starts either LeadingPageActivity or MainActivity. runLauncher gives the splash 500 ms of
 * main-looper time, requires it to have finished, and returns the intent it started. The outcome
 * depends on the "first_time" and "version_code" preferences and on the launchCode in StandIn's
 * state. The launch check can change the API host and install a crash handler, so setUp saves both
 * and tearDown restores them and stops the timer and MainActivity the start left running.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;
import com.mitenia.media.KeepAliveTimer;
import standin.StandIn;

/** The start: splash, launch check, guide or main screen, session restored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the base URL before any step, so it is the host tearDown puts back.
     */
    private String host;
    private Thread.UncaughtExceptionHandler crashHandler;
    /**
     * Set only by startMain, and null otherwise, so tearDown destroys only a MainActivity this
     * test built.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        AppTestSupport.start();
        host = Uri.parse(ApiRequest.getBaseUrl()).getHost();
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        // the host is static: a cleared one must not reach the next test
        ApiRequest.setHost(host);
        // nor may the splash's crash handler (it ends the process) or the chat SDK's timer threads it started
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        KeepAliveTimer.getInstance().timerRunning = false;
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** Runs the splash as the launcher starts it, until it has moved on; returns what it started. */
    private Intent runLauncher() {
        // The package manager's launch intent makes the splash start exactly as the manifest's
        // launcher entry would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        // If the splash needs more than 500 ms of main-looper time to move on, the finishing check
        // below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(launcher.get().isFinishing());
        launcher.pause().stop().destroy();
        // Each call takes the next intent started through the application, so every run of the
        // splash yields one intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private MainActivity startMain(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppTestSupport.idle();
        return main.get();
    }

    @Test
    public void firstLaunchLeadsThroughTheGuideToTheMainScreen() {
        Intent next = runLauncher();
        assertEquals(LeadingPageActivity.class.getName(), className(next));

        LeadingPageActivity guide = Robolectric.buildActivity(LeadingPageActivity.class, next).setup().get();
        // the last dot opens the last page, where a long swipe to the left leaves the guide
        ((ViewGroup) guide.findViewById(R.id.ll_dots)).getChildAt(LeadingPageActivity.PAGE_COUNT - 1).performClick();
        View pager = guide.findViewById(R.id.vp_pager);
        long t = SystemClock.uptimeMillis();
        // A press at x 300 followed by a move to x 100 within 50 ms is a 200-pixel swipe to the
        // left. No ACTION_UP is needed for the guide to finish.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        assertTrue(guide.isFinishing());
        next = shadowOf(app).getNextStartedActivity();
        // The guide goes back to the splash rather than straight to the main screen.
        assertEquals(LauncherActivity.class.getName(), className(next));

        // the second pass of the splash goes to the main screen (TabsTest: what it shows)
        assertEquals(MainActivity.class.getName(), className(runLauncher()));
    }

    @Test
    public void upgradeShowsTheGuideAndAReturningUserComesBackLoggedIn() throws Exception {
        // a user logged in on an earlier run of the same version
        AppTestSupport.login("13800000001", "123456");
        // The session is saved to the preferences, then cleared in memory, so only the saved copy
        // can bring the login back.
        UserPrefs.saveUser(UserSession.getInstance());
        String token = UserSession.getInstance().getAccessToken();
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setAccessToken(null);
        // first_time true with a saved version_code of 0 makes the saved version older than the
        // app's.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("first_time", true).putInt("version_code", 0).commit();

        // an older saved version: the guide
        assertEquals(LeadingPageActivity.class.getName(), className(runLauncher()));
        // the same version: the main screen, with the session restored from the preferences
        assertEquals(MainActivity.class.getName(), className(runLauncher()));
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The restored token is the one from the earlier login, not a new one.
        assertEquals(token, UserSession.getInstance().getAccessToken());
    }

    @Test
    public void killSwitchAnswerStopsTheAppFromReachingTheServer() {
        // Set before the splash runs, so its launch check receives this answer. It still leads to
        // the guide, but the base URL's host is changed.
        StandIn.state().launchCode = "1001";
        Intent next = runLauncher();
        assertEquals(LeadingPageActivity.class.getName(), className(next));
        assertNotEquals(host, Uri.parse(ApiRequest.getBaseUrl()).getHost());

        // Requests from the main screen no longer reach the server: a network error toast appears,
        // and the first news title is not shown.
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.state().news.get(0).title.contentEquals(
                ((TextView) main.findViewById(R.id.home_fragment_xinwenzixun)).getText()));
    }
}
