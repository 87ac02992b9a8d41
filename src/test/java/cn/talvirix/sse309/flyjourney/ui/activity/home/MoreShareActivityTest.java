/*
 * Tests the feed of every share, newest first. The first test loads four shares, checks the newest
 * title and opens the second row in ShareDetailsActivity with its ProductDetail. The second test
 * changes the http.proxyPort system property so that the request fails, restores it in a finally
 * block, and expects the screen's network-error toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.ui.activity.ShareDetailsActivity;

/** The more-shares feed (home "invite friends"): every share, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MoreShareActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @Test
    public void listsAllSharesNewestFirstAndOpensOne() {
        MoreShareActivity activity = Robolectric.buildActivity(MoreShareActivity.class).setup().get();
        AppTestSupport.idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // All four shares are listed here, while the per-product screen showed only one product's
        // shares.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("充电宝收到", ((TextView) list.getChildAt(0)
                .findViewById(R.id.tv_item_myshared_share_title)).getText().toString());

        // Row 1 is the second-newest share. It is the same keyboard share that
        // GoodsShareActivityTest opens as product 5's first share.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("又中了一个键盘",
                ((ProductDetail) next.getSerializableExtra(ShareDetailsActivity.EXTRA_SHARE_ORDER)).getShareTitle());
    }

    @Test
    public void aFailedLoadSaysSo() {
        // The current port is saved so it can be put back after the test.
        String port = System.getProperty("http.proxyPort");
        // nothing listens on port 9 here: the request fails as without a network
        System.setProperty("http.proxyPort", "9");
        // setup and idle run inside the try, so the failing request happens while port 9 is in
        // place.
        try {
            Robolectric.buildActivity(MoreShareActivity.class).setup();
            AppTestSupport.idle();
        } finally {
            // Restoring the port in finally lets later tests reach the StandIn state again, even
            // if this one throws.
            System.setProperty("http.proxyPort", port);
        }
        // The toast is read after the port is restored. The toast was already shown during the
        // failed load.
        assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());
    }
}
