package cn.talvirix.sse309.flyjourney;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.util.ReflectionHelpers;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.LoginRequest;
import cn.talvirix.sse309.flyjourney.util.EncryptUtil;
import standin.StandIn;

/**
 * What the app's tests share: the stand-in backend with its seed state, a connected WIFI network, the app's
 * AsyncTasks run at once on the calling thread (their results still arrive through the main looper), a fresh
 * LocalBroadcastManager, and a seed user logged in through the app's own LoginRequest.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in with its seed state, logged out, on a WIFI network. Call it in @Before. */
    public static void start() {
        StandIn.start();
        StandIn.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as in a new process: the receivers of earlier tests' screens would otherwise stay in the one manager
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setAccessToken(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the chat SDK tells WIFI by the network's type name, which Robolectric's NetworkInfo lacks
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Logs a seed user in through the app's own request; afterwards every request carries the token. */
    public static void login(String phone, String password) {
        new PostQueryTask<>(null).execute(new LoginRequest(phone, EncryptUtil.md5(password)));
        idle();
        if (!UserSession.getInstance().isLoggedIn()) {
            throw new AssertionError("seed user " + phone + " could not log in");
        }
    }

    /** A finger's tap: a touch down and up at the view's centre, to whatever window is on top there. */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            ShadowUiAutomation.injectInputEvent(e);
            e.recycle();
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (for work on threads of the app's own), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
