/*
 * Tests reach a Mine screen through click. Click opens MainActivity lazily through view, clicks
 * the entry, checks the started intent and stops the main screen. comeBack reverses that, and the
 * shown flag records which lifecycle calls after still needs. The static helpers act on what the
 * tests hold: rows of a RecyclerView after a forced layout, the newest dialog, and image files in
 * the device's pictures folder.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.fragment.MineFragment;

/**
 * The Mine tab as the app shows it (the last page of MainActivity), and the screens its entries open. A rule of the
 * test class: the main screen opens at the first use in a test and is closed after the test, so that nothing of it
 * (its home tab's colour timer thread, its receivers) runs on into later tests.
 */
final class MineTab extends ExternalResource {

    /**
     * Null until the first call to view; after that, one main screen per test.
     */
    private ActivityController<MainActivity> main;
    private MineFragment mine;
    /**
     * True while the main screen is resumed; click clears it and comeBack sets it again.
     */
    private boolean shown;

    /** A view of the Mine tab; the main screen opens at the first call, with the tab made and its requests answered. */
    View view(int id) throws Exception {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            shown = true;
            // The Mine page is taken from MainActivity's fragments by TAB_MINE. Its view may come
            // later, so waitFor polls until it exists.
            mine = (MineFragment) main.get().fragments.get(MainActivity.TAB_MINE);
            AppTestSupport.waitFor(() -> mine.getView() != null);
        }
        return mine.getView().findViewById(id);
    }

    /**
     * Clicks an entry of the Mine tab and returns the intent it started, which must open the given screen. That screen
     * comes to the front: the main screen is paused and stopped.
     */
    Intent click(int id, Class<?> screen) throws Exception {
        View entry = view(id);
        // Clearing earlier starts makes sure the intent read next is the one this click started.
        shadowOf(main.get()).clearNextStartedActivities();
        entry.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the entry started no screen", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        main.pause().stop();
        shown = false;
        return started;
    }

    /** The user comes back to the tab from the screen an entry opened. */
    void comeBack() {
        // Restart then resume matches coming back to a stopped screen; the idle lets the requests
        // made on resume finish.
        main.restart().resume();
        shown = true;
        AppTestSupport.idle();
    }

    @Override
    protected void after() {
        if (main != null) {
            // Pause and stop are called only if the screen is resumed, because click has already
            // stopped it; destroy always follows.
            if (shown) {
                main.pause().stop();
            }
            main.destroy();
        }
    }

    /** The row of a list at this position, once the list has laid out what it holds. */
    static View row(RecyclerView list, int position) {
        AppTestSupport.idle();
        // The list is measured and laid out by hand at 1080 by 1920 so its view holders exist. A
        // row that does not fit in that space has no holder and fails the assertion below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text of a view in a row of a list. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The latest dialog's title. */
    static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Finds the title by the appcompat alertTitle id, so it works for support AlertDialogs.
        return ((TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Presses the latest dialog's positive button. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /** A picture in the device's gallery folder, as the image selector returns it. */
    static File picture(String name) throws Exception {
        // The folder may not exist yet, so it is created. A blank 600 by 400 PNG is written, so
        // the path names a real image file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
