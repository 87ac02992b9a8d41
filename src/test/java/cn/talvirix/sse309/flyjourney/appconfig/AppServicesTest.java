/*
 * Checks the services AppData.initServices starts, using the uploads recorded by StandIn as
 * evidence. setUp saves the JVM's default uncaught-exception handler before initServices replaces
 * it, and tearDown restores it. The crash test calls CrashHandler's private handleException by
 * reflection and checks which reports are written, uploaded and deleted. The network test sends a
 * connectivity broadcast on a device without a mobile network and reads the monitor's state.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.util.NetworkUtil;
import standin.State;
import standin.StandIn;

/** The services AppData.initServices starts: the crash report (write and upload) and the network monitor. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /**
     * The default handler from before initServices, so every test starts and ends with the JVM's
     * own handler.
     */
    private Thread.UncaughtExceptionHandler before;
    private Context app;

    @Before
    public void setUp() {
        AppTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        before = Thread.getDefaultUncaughtExceptionHandler();
        AppData.getInstance().initServices();
    }

    @After
    public void tearDown() {
        // the handler ends the process after its report; the test JVM keeps its own
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static String[] reports(Context context) {
        // Crash reports are the files ending in .cr in the app's private files directory.
        return context.getFilesDir().list((dir, name) -> name.endsWith(".cr"));
    }

    @Test
    public void crashIsWrittenToAReportAndUploaded() throws Exception {
        CrashHandler handler = CrashHandler.getInstance();
        // initServices must have installed the CrashHandler singleton as the JVM's default
        // handler.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        // what uncaughtException does before it ends the process
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);

        // an exception without a message is left to the previous handler: no report
        assertFalse((Boolean) handle.invoke(handler, new NullPointerException()));
        assertEquals(0, reports(app).length);
        assertTrue(StandIn.state().uploads.isEmpty());

        // A message followed by a cause with its own message: the report has to hold both, as the
        // checks below show.
        assertTrue((Boolean) handle.invoke(handler,
                new IllegalStateException("开奖失败", new java.io.IOException("disk full"))));
        // The upload happens during idle, and exactly one is recorded for this crash.
        AppTestSupport.idle();
        assertEquals(1, StandIn.state().uploads.size());
        State.Upload report = StandIn.state().uploads.get(0);
        assertEquals("report", report.kind);
        assertTrue(report.filename.startsWith("crash-") && report.filename.endsWith(".cr"));
        // ISO-8859-1 maps each byte to one char, so the ASCII keys can be searched whatever
        // encoding the report uses.
        String text = new String(report.data, StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("STACK_TRACE"));
        assertTrue(text.contains("IllegalStateException"));
        assertTrue(text.contains("disk full"));
        assertTrue(text.contains("versionName"));
        // an uploaded report is deleted
        assertEquals(0, reports(app).length);

        // a report left from an earlier run goes up with the next one
        FileOutputStream old = app.openFileOutput("crash-1-1.cr", Context.MODE_PRIVATE);
        old.write("EXEPTION=old".getBytes(StandardCharsets.ISO_8859_1));
        old.close();
        handle.invoke(handler, new RuntimeException("again"));
        AppTestSupport.idle();
        // The new crash adds two uploads, 3 in all; the leftover is at index 1, so it goes up
        // before the new report at index 2.
        assertEquals(3, StandIn.state().uploads.size());
        assertEquals("crash-1-1.cr", StandIn.state().uploads.get(1).filename);
        assertEquals(0, reports(app).length);
    }

    @Test
    public void networkChangeWithoutAMobileRadioIsReported() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile network (a WIFI-only tablet)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle lets the broadcast reach the receiver and the monitor update its state before the
        // checks.
        AppTestSupport.idle();
        assertTrue(NetworkMonitor.getInstance().isWifiConnected());
        assertFalse(NetworkMonitor.getInstance().isMobileConnected());
        assertTrue(NetworkUtil.isNetworkAvailable());
    }
}
