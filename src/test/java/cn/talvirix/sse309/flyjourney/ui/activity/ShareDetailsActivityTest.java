/*
 * Opens a share's detail page by clicking the first row of MoreShareActivity and feeding the
 * intent it started into ShareDetailsActivity. It then checks the web page, likes and comment link
 * against StandIn's state. A like by a user adds that user's id to the share's likes, and a second
 * like removes it. The count view shows the result each time. share(title) looks the share up
 * afresh on every call, so each assertion sees the state after the latest request.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import cn.talvirix.sse309.flyjourney.ui.activity.home.MoreShareActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import standin.State;
import standin.StandIn;

/** Share details: liking (a second like takes it back) and the way to the comments; both need a login. */
@RunWith(RobolectricTestRunner.class)
public class ShareDetailsActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /** Opens the feed's first share (小明's "充电宝收到") as the feed does. */
    private ShareDetailsActivity openFirstShare() {
        // The idle lets the feed's reply fill the list before its first row is clicked.
        MoreShareActivity feed = Robolectric.buildActivity(MoreShareActivity.class).setup().get();
        AppTestSupport.idle();
        ((RecyclerView) feed.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        ShareDetailsActivity activity = Robolectric.buildActivity(ShareDetailsActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Throws an AssertionError carrying the title when no share has it.
     */
    private static State.Share share(String title) {
        for (State.Share sh : StandIn.state().shares) {
            if (title.equals(sh.title)) {
                return sh;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void aLikeCountsAndASecondLikeTakesItBack() {
        ShareDetailsActivity activity = openFirstShare();
        TextView likes = (TextView) activity.findViewById(R.id.tv_favouriteCount);
        assertEquals("0", likes.getText().toString());
        String page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_details)).getLastLoadedUrl();
        // The page is the share page for this share's id, and the loaded URL is the failure
        // message.
        assertTrue(page, page.endsWith("/page/share/" + share("充电宝收到").id));

        // logged out, a like leads to the login
        likes.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logged out, no like is sent: the share's likes stay empty.
        assertTrue(share("充电宝收到").likes.isEmpty());

        // The login happens after the page is open, and the next click already uses the new
        // session.
        AppTestSupport.login("13800000001", "123456");
        likes.performClick();
        AppTestSupport.idle();
        assertEquals("1", likes.getText().toString());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // likes holds user ids, and 1 is the logged-in user.
        assertTrue(share("充电宝收到").likes.contains(1));

        likes.performClick();
        AppTestSupport.idle();
        assertEquals("0", likes.getText().toString());
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        // The second like removes the user's id and brings the count back to 0.
        assertFalse(share("充电宝收到").likes.contains(1));

        // The comment count opens ShareCommentActivity for this share. An id of -1 would mean the
        // extra is missing.
        activity.findViewById(R.id.tv_commentCount).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(share("充电宝收到").id, comment.getIntExtra(ShareCommentActivity.EXTRA_SHARE_ID, -1));
    }
}
