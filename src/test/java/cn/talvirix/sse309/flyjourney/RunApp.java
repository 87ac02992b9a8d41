package cn.talvirix.sse309.flyjourney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.talvirix.sse309.flyjourney.ui.activity.LeadingPageActivity;

/**
 * The start: runs the app as a user would, on the stand-in backend (AppTestSupport.start(): stand-in with its seed
 * state, the proxy setting of the build's argLine, a WIFI network). It launches the manifest's LAUNCHER activity,
 * follows the activities the app starts (the guide is swiped through as a user does), then clicks what
 * -Dclicks=a,b,... names (a view id, or else the text shown on a view; id=text types the text into that field),
 * prints the texts on screen and saves a PNG of each screen under target/run/ (emptied first).
 * Not matched by surefire's default includes, so it runs only with: mvn -q test -Dtest=RunApp [-Dclicks=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    @Test
    public void run() throws Exception {
        File[] old = new File("target/run").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        AppTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + intent);
        launch(intent);
        follow();
        for (String name : System.getProperty("clicks", "").split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            Activity a = current();
            int eq = name.indexOf('=');
            if (eq > 0) {
                int id = a.getResources().getIdentifier(name.substring(0, eq), "id", a.getPackageName());
                View field = id != 0 ? a.findViewById(id) : null;
                if (field instanceof TextView) {
                    System.out.println("type \"" + name.substring(eq + 1) + "\" into @id/" + name.substring(0, eq));
                    ((TextView) field).setText(name.substring(eq + 1));
                } else {
                    System.out.println("no field @id/" + name.substring(0, eq) + " on " + a.getClass().getSimpleName());
                }
                continue;
            }
            View v = find(a, name);
            if (v == null) {
                System.out.println("no view \"" + name + "\" on " + a.getClass().getSimpleName());
                continue;
            }
            System.out.println("click \"" + name + "\"");
            v.performClick();
            settle();
            if (!follow()) {
                show(current());
            }
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    /** Launches the activities the app started, pausing the one that started them, as the system does. */
    private boolean follow() throws Exception {
        boolean moved = false;
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Activity a = current();
                if (a.isFinishing() && stack.size() > 1) {
                    // back to the activity below, like the system does when one finishes
                    stack.pop().pause().stop().destroy();
                    stack.peek().restart().start().resume();
                    settle();
                    show(current());
                    moved = true;
                    continue;
                }
                if (a instanceof LeadingPageActivity && swipeGuide((LeadingPageActivity) a)) {
                    moved = true;
                    continue;
                }
                return moved;
            }
            ActivityController<? extends Activity> prev = stack.peek();
            prev.pause();
            if (prev.get().isFinishing()) {
                stack.pop();
                prev.stop().destroy();
            } else {
                prev.stop();
            }
            launch(next);
            moved = true;
        }
    }

    /** The guide: pages are swiped through and a long left swipe on the last one leaves it. */
    private boolean swipeGuide(LeadingPageActivity a) throws Exception {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_pager);
        if (pager.getCurrentItem() < LeadingPageActivity.PAGE_COUNT - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            settle();
            show(a);
            return true;
        }
        if (a.isFinishing()) {
            return false;
        }
        System.out.println("swipe left on the last guide page");
        float y = pager.getHeight() / 2f;
        float x0 = pager.getWidth() * 0.9f;
        float x1 = pager.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1},
                {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}}) {
            float x = x0 + (x1 - x0) * step[1] / 2f;
            MotionEvent e = MotionEvent.obtain(t, t + 20 * step[1], step[0], x, y, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        return a.isFinishing();
    }

    private void launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + cls.getSimpleName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle();
        show(current());
    }

    /**
     * Lets the app's work finish: delayed posts that are due (the splash's 500 ms), then what the app's own threads
     * (images, timers) post back, until the main looper stays quiet for a while (at most about 5 s).
     */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(600));
        int quiet = 0;
        for (int i = 0; i < 100 && quiet < 8; i++) {
            Thread.sleep(50);
            if (main.isIdle()) {
                quiet++;
            } else {
                quiet = 0;
                main.idle();
            }
        }
        main.idle();
    }

    private static View find(Activity a, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        View v = id != 0 ? a.findViewById(id) : null;
        if (v == null) {
            v = findByText(a.getWindow().getDecorView(), name);
        }
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View findByText(View v, String text) {
        if (!onScreen(v)) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private void show(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            // frames: scrolls and page changes advance as the screen is drawn
            Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 40; i++) {
                decor.draw(frame);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
        System.out.println("=== " + a.getClass().getSimpleName());
        dump(decor, "  ");
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File out = new File(String.format("target/run/%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out.getPath());
        }
    }

    private static void dump(View v, String indent) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " @id/" + id)
                    + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent);
            }
        }
    }
}
