/*
 * Drives the app as a user would, from the command line. run fills the gallery, launches the
 * launcher intent and then handles each click step: it acts on the current screen, lets the looper
 * settle, prints any new toasts and calls follow. Screens sit on a stack whose top is the current
 * activity. follow works through started intents and finished activities until nothing changes and
 * shows every screen it reaches, so run shows the screen itself only when follow moved nothing.
 * find and windows look only at the current activity's windows. gallery is static so that the
 * Gallery provider, which Robolectric creates, can read it.
 */
package cn.talvirix.sse309.flyjourney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.util.ReflectionHelpers;

import cn.talvirix.sse309.flyjourney.ui.activity.LeadingPageActivity;

/**
 * The start: runs the app as a user would, on the stand-in backend (AppTestSupport.start(): stand-in with its seed
 * state, the proxy setting of the build's argLine, a WIFI network). -Dpick=path,... first puts those pictures in the
 * device's gallery. It launches the manifest's LAUNCHER activity, follows the activities the app starts (the guide
 * is swiped through as a user does; a finished activity's result reaches the one that asked for it; an intent with
 * no component is printed, and a picture pick is answered with the gallery's first picture), then does the steps of
 * -Dclicks=a,b,...: a view id or the text shown on a view is tapped (a touch down and up at its centre, in the
 * top-most window that shows it), id=text types the text into that field, back presses back, wait=S waits S
 * seconds in real time. After each step it prints the toasts shown, the texts on screen and saves a PNG of the
 * screen under target/run/ (emptied first).
 * Not matched by surefire's default includes, so it runs only with: mvn -q test -Dtest=RunApp [-Dclicks=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

    /** An activity on the stack, with the intent that started it and its request code (-1: no result asked). */
    private static final class Screen {
        /**
         * The controller drives this activity's lifecycle; the intent and request code are handed
         * back with its result when it finishes.
         */
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** The pictures of the device's gallery (-Dpick), in the order given. */
    private static final List<File> gallery = new ArrayList<>();

    /**
     * The top is the current activity and the bottom is the first one launched; follow never pops
     * the bottom entry.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * Counts the screenshots saved, giving each file its two-digit prefix.
     */
    private int shot;
    /**
     * How many of the application's shown toasts have already been printed.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // listFiles returns null when target/run does not exist yet; only the files directly in it
        // are deleted.
        File[] old = new File("target/run").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        AppTestSupport.start();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // An empty -Dpick splits into one empty string, which the check below skips.
        for (String path : System.getProperty("pick", "").split(",")) {
            if (!path.trim().isEmpty()) {
                pictures.mkdirs();
                File copy = new File(pictures, new File(path.trim()).getName());
                // A copy keeps the picture's file name, so a later path with the same name
                // overwrites the earlier copy while gallery lists that file twice.
                Files.copy(new File(path.trim()).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                gallery.add(copy);
            }
        }
        // Registered under the MediaStore authority, so the app's image queries and the pick
        // result's URI reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + intent);
        launch(intent, -1);
        follow();
        for (String name : System.getProperty("clicks", "").split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            // The position of the first '=' splits a typing step into field id and text; the text
            // itself may contain further '=' signs.
            int eq = name.indexOf('=');
            if (name.equals("back")) {
                System.out.println("press back");
                // A key press is sent as a down event followed by an up event.
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    ShadowUiAutomation.injectInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                }
            } else if (name.startsWith("wait=")) {
                System.out.println("wait " + name.substring(5) + " s");
                // For wait=1.5 the end lies 1.5e9 ns ahead. Real sleeps let the app's own threads
                // run while the looper clock moves on in matching 50 ms steps.
                long end = System.nanoTime() + (long) (Double.parseDouble(name.substring(5)) * 1e9);
                while (System.nanoTime() < end) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
            } else if (eq > 0) {
                View field = find(name.substring(0, eq));
                if (!(field instanceof TextView)) {
                    System.out.println("no field @id/" + name.substring(0, eq) + " on screen");
                    continue;
                }
                System.out.println("type \"" + name.substring(eq + 1) + "\" into @id/" + name.substring(0, eq));
                // as a keyboard does: the field's text is replaced, then the new text is committed at the cursor
                ((TextView) field).setText("");
                // A field that gives no InputConnection gets its text through setText instead.
                InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
                if (keyboard != null) {
                    keyboard.commitText(name.substring(eq + 1), 1);
                } else {
                    ((TextView) field).setText(name.substring(eq + 1));
                }
            } else {
                View v = find(name);
                if (v == null) {
                    System.out.println("no view \"" + name + "\" on screen");
                    continue;
                }
                System.out.println("tap \"" + name + "\"");
                AppTestSupport.tap(v);
            }
            // After every step the app settles, new toasts are printed and started or finished
            // activities are followed.
            settle();
            printToasts();
            if (!follow()) {
                show();
            }
        }
    }

    private Activity current() {
        // The stack is never empty once the launcher activity has been pushed.
        return stack.peek().controller.get();
    }

    /**
     * Launches the activities the app started, pausing the one that started them, and goes back to the one below
     * when one finishes, handing it the result it asked for, as the system does.
     */
    private boolean follow() throws Exception {
        // moved tells run whether a screen was already shown during this call.
        boolean moved = false;
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Activity a = current();
                // The bottom screen is never popped, so a finishing launcher activity stays where
                // it is and the loop ends.
                if (a.isFinishing() && stack.size() > 1) {
                    Screen done = stack.pop();
                    done.controller.pause().stop().destroy();
                    // The screen below is restarted, gets its result and only then resumes, the
                    // order in which a device calls onRestart, onActivityResult and onResume.
                    ActivityController<? extends Activity> below = stack.peek().controller.restart();
                    // A request code of -1 means a plain start, so no result is delivered.
                    if (done.requestCode >= 0) {
                        ShadowActivity finished = shadowOf(done.controller.get());
                        shadowOf(below.get()).receiveResult(done.intent, finished.getResultCode(),
                                finished.getResultIntent());
                    }
                    below.resume();
                    settle();
                    show();
                    moved = true;
                    continue;
                }
                // The guide's pages are advanced one per loop until swipeGuide reports that
                // nothing more happened.
                if (a instanceof LeadingPageActivity && swipeGuide((LeadingPageActivity) a)) {
                    moved = true;
                    continue;
                }
                return moved;
            }
            // The request code comes from the current activity's record of the intent it started;
            // a plain start has -1.
            int requestCode = shadowOf(current()).getNextStartedActivityForResult().requestCode;
            Screen prev = stack.peek();
            prev.controller.pause();
            // An intent without a component is for another app: the current screen only pauses and
            // comes back, and nothing is pushed.
            if (next.getComponent() == null) {
                answer(next, requestCode);
                moved = true;
                continue;
            }
            // An activity that called finish while starting the next one is destroyed and removed,
            // so back cannot return to it; otherwise it is only stopped and stays below.
            if (prev.controller.get().isFinishing()) {
                stack.pop();
                prev.controller.stop().destroy();
            } else {
                prev.controller.stop();
            }
            launch(next, requestCode);
            moved = true;
        }
    }

    /**
     * An intent for another app: printed. The other app comes and goes: the current activity stops and starts
     * again; a picture pick is answered with the gallery's first picture, anything else that asked for a result
     * with a cancel.
     */
    private void answer(Intent intent, int requestCode) throws Exception {
        System.out.println("intent for another app: " + intent
                + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        // Stopping and restarting models another app covering the screen and then leaving it.
        ActivityController<? extends Activity> c = stack.peek().controller.stop().restart();
        if (requestCode >= 0) {
            // Only ACTION_PICK with at least one gallery picture gets RESULT_OK, with the content
            // URI ending in 1, which Gallery.query maps to the first picture (id = index + 1).
            // Every other request for a result gets RESULT_CANCELED and no data.
            boolean pick = Intent.ACTION_PICK.equals(intent.getAction()) && !gallery.isEmpty();
            shadowOf(c.get()).receiveResult(intent, pick ? Activity.RESULT_OK : Activity.RESULT_CANCELED, pick
                    ? new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1))
                    : null);
        }
        c.resume();
        settle();
        show();
    }

    /** The guide: pages are swiped through and a long left swipe on the last one leaves it. */
    private boolean swipeGuide(LeadingPageActivity a) throws Exception {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_pager);
        // Every page before the last is reached with setCurrentItem and shown; a touch swipe is
        // sent only on the last page.
        if (pager.getCurrentItem() < LeadingPageActivity.PAGE_COUNT - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            settle();
            show();
            return true;
        }
        // A guide that is already finishing returns false, so follow's loop ends instead of
        // swiping again.
        if (a.isFinishing()) {
            return false;
        }
        System.out.println("swipe left on the last guide page");
        // The swipe crosses the middle of the pager from 90% to 10% of its width. With a width of
        // 1000 px, x runs 900, 500 and 100 at 0, 20 and 40 ms, and the up event is also at 100.
        float y = pager.getHeight() / 2f;
        float x0 = pager.getWidth() * 0.9f;
        float x1 = pager.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1},
                {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}}) {
            float x = x0 + (x1 - x0) * step[1] / 2f;
            // Every event shares the down time t, and its event time is t + 20 ms per step.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * step[1], step[0], x, y, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        // Returns whether the swipe made the guide finish; a false return lets follow stop.
        return a.isFinishing();
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + cls.getSimpleName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        // setup runs the activity through create, start, post-create, resume and visible before it
        // is pushed as the current screen.
        stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        settle();
        show();
    }

    /**
     * Lets the app's work finish: delayed posts that are due (the splash's 500 ms), then what the app's own threads
     * (images, timers) post back, until the main looper stays quiet for a while (at most about 5 s).
     */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // 600 ms of looper time is enough for posts delayed by up to 500 ms to come due.
        main.idleFor(Duration.ofMillis(600));
        int quiet = 0;
        // Up to 100 rounds of 50 ms real time: the loop ends after 8 quiet rounds in a row (about
        // 400 ms) or after about 5 s, and any queued message resets the count.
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

    /** The windows on screen, the top-most first: the current activity's and its dialogs, popups and dropdowns. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // A base application window other than the current activity's decor belongs to an
            // activity further down the stack and is skipped.
            boolean otherActivity = ((WindowManager.LayoutParams) root.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && root != current().getWindow().getDecorView();
            if (!otherActivity && root.getWindowVisibility() == View.VISIBLE && onScreen(root)) {
                // Inserting at the front reverses the order getWindowViews gives, so the last
                // window listed there comes first here.
                out.add(0, root);
            }
        }
        return out;
    }

    /** The view with this id, or else showing this text, in the top-most window that shows one. */
    private View find(String name) {
        // getIdentifier returns 0 when no id has this name, and then only text is matched. An id
        // whose view is hidden or off screen falls back to a text search in the same window.
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        for (View root : windows()) {
            View v = id != 0 ? root.findViewById(id) : null;
            v = v != null && onScreen(v) ? v : findByText(root, name);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private void printToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts shown since the last call are printed; the count then moves to the end of
        // the list.
        for (Toast t : shown.subList(toasts, shown.size())) {
            if (t.getView() != null) {
                System.out.println("toast:");
                dump(t.getView(), "  ");
            } else {
                // A toast without a custom view has its text read from the shadow's private text
                // field.
                System.out.println("toast: \"" + ReflectionHelpers.getField(shadowOf(t), "text") + "\"");
            }
        }
        toasts = shown.size();
    }

    private static View findByText(View v, String text) {
        if (!onScreen(v)) {
            return null;
        }
        // a picture goes by its description (the image selector's pictures by their file names)
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                || text.equals(String.valueOf(v.getContentDescription()))) {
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
        // A view counts only if it and all its ancestors are visible and part of it lies inside
        // the window.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** Prints the texts of the windows on screen, the top-most last, and saves a PNG of the screen. */
    private void show() throws Exception {
        List<View> windows = windows();
        // Drawn and printed with the top-most window last, so dialogs appear over the activity in
        // the picture.
        Collections.reverse(windows);
        View decor = current().getWindow().getDecorView();
        Bitmap bmp = null;
        // Before the first layout the decor measures 0 by 0, so no picture is taken, but the texts
        // are still printed.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas screen = new Canvas(bmp);
            // frames: scrolls and page changes advance as the screen is drawn; the last is saved
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                bmp.eraseColor(0);
                for (View root : windows) {
                    int[] at = new int[2];
                    // Each window is drawn at its own screen position, so a dialog lands where it
                    // appears rather than at the top-left corner.
                    root.getLocationOnScreen(at);
                    screen.save();
                    screen.translate(at[0], at[1]);
                    root.draw(screen);
                    screen.restore();
                }
            }
        }
        System.out.println("=== " + current().getClass().getSimpleName());
        for (View root : windows) {
            // Only windows other than the activity's own get a header line with their title.
            if (root != decor) {
                System.out.println("--- " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
            }
            dump(root, "  ");
        }
        if (bmp != null) {
            // shot counts up from 1 across the run, so the third screenshot, taken on an activity
            // X, is saved as 03-X.png.
            File out = new File(String.format("target/run/%02d-%s.png", ++shot, current().getClass().getSimpleName()));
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
            // A view without an id is printed without @id. Every TextView with text is printed at
            // the same indent, so the printout does not show nesting.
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

    /** The device's gallery: the pictures of -Dpick as MediaStore images (_id, _data, date_added). */
    public static final class Gallery extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each picture's row holds its position + 1 as _id, its path as _data and a date_added
            // that counts down from the gallery's size, so the first picture is the newest.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED});
            for (int i = 0; i < gallery.size(); i++) {
                // A query on the collection URI returns every row; any other URI must end in an id
                // and returns only the matching row.
                if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && ContentUris.parseId(uri) != i + 1) {
                    continue;
                }
                c.addRow(new Object[]{i + 1, gallery.get(i).getAbsolutePath(), gallery.size() - i});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
