/*
 * Tests the chat screen's media messages against ChatServers, which records what each session
 * receives and serves uploaded files. Covered are gallery pictures, camera photos, two uploads at
 * once and voice notes. setUp starts the servers through ChatTestSupport and opens a ChatActivity
 * for each test. Each send is checked from both sides: the session's visitor messages of a type
 * ("2" for pictures, "6" for voice), and the last row of ChatActivity.chatMessages, whose send
 * status must become "1". Helpers write real JPEG and AMR files, dispatch touches, and download
 * uploaded URLs to compare bytes.
 */
package com.mitenia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.media.ChatTestSupport;
import com.mitenia.media.MediaManager;
import com.mitenia.model.ChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import standin.ChatServers;

@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    /**
     * Used through lastSession to read what the open chat sent.
     */
    private ChatServers chat;
    private ChatActivity page;

    @Before
    public void setUp() throws Exception {
        chat = ChatTestSupport.start();
        page = ChatTestSupport.openChat().get();
    }

    @Test
    public void galleryPictureIsUploadedSentAndOpensLargeToBeSaved() throws Exception {
        File picture = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg"));
        // Menu item 0 opens ShowPhotoActivity; item 1, used in the camera test, opens
        // ShowCameraActivity.
        ChatTestSupport.menu(page, 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), open.getComponent().getClassName());
        ShowPhotoActivity gallery = Robolectric.buildActivity(ShowPhotoActivity.class, open).setup().get();
        // The gallery page asks for ACTION_PICK at once. It is given the file's URI and must then
        // finish.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(gallery.isFinishing());

        ChatMessage row = sentPicture(picture);

        // tap the picture: it opens large from the local file, and is saved
        View image = ChatTestSupport.layoutList().findViewById(R.id.i_tv_chatimage);
        image.performClick();
        Intent big = shadowOf(page).getNextStartedActivity();
        assertEquals(XNBigImageActivity.class.getName(), big.getComponent().getClassName());
        // The large view gets the local path under "locationurl" and the uploaded URL under "url".
        assertEquals(picture.getAbsolutePath(), big.getStringExtra("locationurl"));
        assertEquals(row.getSourceUrl(), big.getStringExtra("url"));
        XNBigImageActivity large = Robolectric.buildActivity(XNBigImageActivity.class, big).setup().get();
        assertNotNull(((ImageView) large.findViewById(R.id.show_image_item)).getDrawable());
        large.findViewById(R.id.tv_stolocal).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty file ending in user.jpg must appear under xnuserstorage on
        // external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "xnuserstorage").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("user.jpg") && saved[0].length() > 0);
    }

    @Test
    public void cameraPhotoIsUploadedAndSent() throws Exception {
        // Registers an activity for ACTION_IMAGE_CAPTURE with the package manager, so the capture
        // Intent resolves to something.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ChatTestSupport.menu(page, 1);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowCameraActivity.class.getName(), open.getComponent().getClassName());
        ShowCameraActivity cam = Robolectric.buildActivity(ShowCameraActivity.class, open).setup().get();
        Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo where it was asked to
        File photo = jpeg(new File(out.getPath()));
        // The reply carries no data, so the photo can only be found at the output path the app
        // chose.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(cam.isFinishing());
        sentPicture(photo);
    }

    @Test
    public void picturesSentBackToBackAreEachSentAndTheirUploadThreadsEnd() throws Exception {
        // Taken first, so only upload threads started by this test have to end.
        Set<Thread> before = uploadThreads();
        File first = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.jpg"));
        File second = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "second.jpg"));
        // the second is sent before the first one's upload reply comes, as ShowPhotoActivity sends each
        MediaManager.getInstance().sendMedia(page, first.getAbsolutePath(), "bitmap");
        MediaManager.getInstance().sendMedia(page, second.getAbsolutePath(), "bitmap");
        ChatServers.Session s = chat.lastSession();
        AppTestSupport.waitFor(() -> s.messages("visitor", "2").size() == 2);
        List<ChatMessage> rows = ChatActivity.chatMessages;
        // The two newest rows, one for each picture.
        ChatMessage a = rows.get(rows.size() - 2);
        ChatMessage b = rows.get(rows.size() - 1);
        AppTestSupport.waitFor(() -> "1".equals(a.getSendStatus()) && "1".equals(b.getSendStatus()));
        // each row holds its own upload, whichever reply came first
        Set<String> sent = new HashSet<>();
        s.messages("visitor", "2").forEach(m -> sent.add(m.url));
        // The server's URLs must equal the rows' URLs. If both rows held the same upload, the row
        // set would have one element and fail.
        assertEquals(sent, new HashSet<>(List.of(a.getUrl(), b.getUrl())));

        // Five seconds on the main looper let delayed work finish; then every upload thread still
        // running must be one that already ran before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppTestSupport.waitFor(() -> before.containsAll(uploadThreads()));
    }

    /** The threads now running MediaManager's upload. */
    private static Set<Thread> uploadThreads() {
        Set<Thread> found = new HashSet<>();
        // A thread counts if MediaManager.uploadFile is anywhere on its stack; the Set keeps it
        // once even when several frames match.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getMethodName().equals("uploadFile") && frame.getClassName().equals(MediaManager.class.getName())) {
                    found.add(t.getKey());
                }
            }
        }
        return found;
    }

    @Test
    public void voiceNoteIsRecordedUploadedSentAndPlays() throws Exception {
        page.findViewById(R.id.btn_ntvoice).performClick();
        View record = page.findViewById(R.id.btn_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Pressing at y=600 starts recording and shows voiceDialog.
        touch(record, MotionEvent.ACTION_DOWN, 600);
        assertTrue(page.voiceDialog.isShowing());
        // a little over a second by the page's own counter; the microphone's recording is what the test writes
        AppTestSupport.waitFor(() -> ChatActivity.sizeScale >= 1.2f);
        // 60 frames give 6 + 60 × 32 = 1926 bytes, written over the file at lastPath where the
        // page records.
        byte[] recording = amr(60);
        Files.write(new File(page.lastPath).toPath(), recording);
        // Released at y=590, only 10 px above the press, so this is a plain release. The cancel
        // test moves to 450 instead.
        touch(record, MotionEvent.ACTION_UP, 590);
        assertFalse(page.voiceDialog.isShowing());

        ChatServers.Session s = chat.lastSession();
        AppTestSupport.waitFor(() -> s.messages("visitor", "6").size() == 1);
        ChatServers.Msg sent = s.messages("visitor", "6").get(0);
        // The length is sent as "1", which the row below shows as "1″ ".
        assertEquals("1", sent.length);
        assertArrayEquals(recording, download(sent.sourceUrl));
        AppTestSupport.waitFor(() -> "1".equals(last().getSendStatus()));
        // Voice rows use "5" here, picture rows "3".
        assertEquals("5", last().getIsComMeg());
        View bubble = ChatTestSupport.layoutList().findViewById(R.id.i_tv_chatcc);
        assertEquals("1″ ", ((TextView) ChatActivity.chatList.findViewById(R.id.tv_length_r)).getText().toString());

        // a tap plays the recording, the icon animates until the note ends
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.lastPath), new ShadowMediaPlayer.MediaInfo(1200, 0));
        bubble.performClick();
        ImageView icon = (ImageView) bubble.findViewById(R.id.iv_chatting_r);
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void voiceNoteSlidUpToCancelIsDroppedWhenTheTimeRunsOut() throws Exception {
        page.findViewById(R.id.btn_ntvoice).performClick();
        View record = page.findViewById(R.id.btn_record);
        // Row count before recording, to show that nothing is added when the note is dropped.
        int rows = ChatActivity.chatList.getAdapter().getCount();
        touch(record, MotionEvent.ACTION_DOWN, 600);
        AppTestSupport.waitFor(() -> ChatActivity.sizeScale >= 1.2f);
        Files.write(new File(page.lastPath).toPath(), amr(60));
        // Moves 150 px up from the press at 600, into the slide-to-cancel zone.
        touch(record, MotionEvent.ACTION_MOVE, 450);
        // the page's counter reaches its 60 seconds with the finger still up
        ChatActivity.sizeScale = 60;
        AppTestSupport.waitFor(() -> !page.voiceDialog.isShowing());
        assertEquals(rows, ChatActivity.chatList.getAdapter().getCount());
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. x is fixed at 40, and only y varies
        // between calls.
        MotionEvent e = MotionEvent.obtain(t, t, action, 40, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** AMR-NB data: the header and n frames of 20 ms. */
    private static byte[] amr(int frames) {
        // A 6-byte header plus 32 bytes per frame.
        byte[] data = new byte[6 + frames * 32];
        System.arraycopy("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, data, 0, 6);
        for (int i = 0; i < frames; i++) {
            // Only the first byte of each frame is set; the other 31 stay zero.
            data[6 + i * 32] = 0x3c;
        }
        return data;
    }

    /** Waits until the picture is uploaded and sent: the room holds its upload and the row shows it sent. */
    private ChatMessage sentPicture(File picture) throws Exception {
        ChatServers.Session s = chat.lastSession();
        AppTestSupport.waitFor(() -> s.messages("visitor", "2").size() == 1);
        ChatServers.Msg sent = s.messages("visitor", "2").get(0);
        // The URL must lie under the chat server's upload path, and the downloaded bytes must
        // equal the local file.
        assertTrue(sent.url.startsWith("http://f.chat.example/upload/chat/"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(sent.url));
        AppTestSupport.waitFor(() -> "1".equals(last().getSendStatus()));
        ChatMessage row = last();
        assertEquals("3", row.getIsComMeg());
        assertEquals(sent.url, row.getUrl());
        return row;
    }

    /**
     * The newest row of ChatActivity's static message list.
     */
    private static ChatMessage last() {
        List<ChatMessage> rows = ChatActivity.chatMessages;
        return rows.get(rows.size() - 1);
    }

    private static byte[] download(String url) throws Exception {
        // Opens the URL directly; try-with-resources closes the stream even when the read fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static File jpeg(File f) throws Exception {
        // Creates missing parent folders, as needed for the camera's output path.
        f.getParentFile().mkdirs();
        // A 64×48 bitmap filled with one colour and compressed as JPEG at quality 90. More than
        // 100 bytes means a real image was written.
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(f.length() > 100);
        return f;
    }
}
