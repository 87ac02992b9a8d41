/*
 * Checks that the share button on a share-details page opens a four-entry share board, and that
 * picking an entry posts the order's content to the matching platform. Before each test, a post
 * listener is registered with the Umeng social service under the "com.umeng.share" key, and it is
 * removed after the test. Every completed post is recorded into posted, in call order. shareTo
 * performs one board pick, and the test then compares the recorded media with the ProductDetail it
 * built.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.ui.activity.ShareDetailsActivity;

/** Sharing a share order through UMengShareSettingsActivity's share board and the Umeng stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Each entry is {SHARE_MEDIA, boxed status code, media}, read by index 0, 1 and 2. Entries
     * pile up across both picks in a test, so the second pick is read at index 1.
     */
    private final List<Object[]> posted = new ArrayList<>();
    private final SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // The media is kept as sent, and the test later casts it to BaseShareContent to read
            // its title, text, link and image.
            posted.add(new Object[]{platform, eCode, entity.getMedia()});
        }
    };

    @Before
    public void setUp() {
        AppTestSupport.start();
        // The service is fetched by key both here and in tearDown. Without the unregister there,
        // this instance's listener would stay on the service after its test ends.
        UMServiceFactory.getUMSocialService("com.umeng.share").registerListener(listener);
    }

    @After
    public void tearDown() {
        UMServiceFactory.getUMSocialService("com.umeng.share").unregisterListener(listener);
    }

    private void shareTo(ShareDetailsActivity activity, int item) {
        activity.findViewById(R.id.tv_share).performClick();
        AppTestSupport.idle();
        // The board is taken as the latest dialog, so the click and the idle before this must have
        // shown it. A later dialog would be read instead.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter icons = board.getListView().getAdapter();
        // Index 3 is the Weibo entry, which the test maps to SINA. Index 0 is the entry that posts
        // to WEIXIN.
        assertEquals(4, icons.getCount());
        assertEquals("微博", ((Map<?, ?>) icons.getItem(3)).get("title"));
        // Position and id are both passed as item, so the board's item handler sees the same index
        // either way.
        board.getListView().performItemClick(null, item, item);
        AppTestSupport.idle();
    }

    @Test
    public void shareBoardPostsTheShareOrderToTheChosenPlatform() throws Exception {
        AppTestSupport.login("13800000001", "123456");
        ProductDetail order = new ProductDetail();
        order.setShareId(1);
        order.setShareTitle("晒单：中了手机");
        order.setDesc("一块钱中了一台手机");
        order.setShareUrl("http://203.0.113.10/share/1.html");
        order.setLikeNum("3");
        order.setCommentNum("2");
        List<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean("/upload/share/f1", ".jpg", 1.0));
        order.setImages(images);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetailsActivity.class)
                .putExtra(ShareDetailsActivity.EXTRA_SHARE_ORDER, order);
        ShareDetailsActivity activity = Robolectric.buildActivity(ShareDetailsActivity.class, intent).setup().get();

        shareTo(activity, 0);
        // Exactly one post per pick: a second post here would mean the board sent more than once.
        assertEquals(1, posted.size());
        assertEquals(SHARE_MEDIA.WEIXIN, posted.get(0)[0]);
        // The status code the listener receives for this post is 200.
        assertEquals(200, posted.get(0)[1]);
        BaseShareContent weixin = (BaseShareContent) posted.get(0)[2];
        assertEquals("晒单：中了手机", weixin.getTitle());
        assertEquals("一块钱中了一台手机", weixin.getShareContent());
        assertEquals("http://203.0.113.10/share/1.html", weixin.getTargetUrl());
        // The image is the first ImageBean resolved through getUrl, not its bare path.
        assertEquals(images.get(0).getUrl(), weixin.getShareImage().getImageUrl());

        // The same activity is reused, so the board opens again and the Weibo post lands at index
        // 1.
        shareTo(activity, 3);
        assertEquals(SHARE_MEDIA.SINA, posted.get(1)[0]);
        BaseShareContent weibo = (BaseShareContent) posted.get(1)[2];
        // Weibo carries the link in its text
        assertEquals("一块钱中了一台手机http://203.0.113.10/share/1.html", weibo.getShareContent());
        // Only the title's prefix is fixed for Weibo, unlike the WeChat title, which must match in
        // full.
        assertTrue(weibo.getTitle().startsWith("晒单"));
    }
}
