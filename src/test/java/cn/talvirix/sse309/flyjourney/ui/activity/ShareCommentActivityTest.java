/*
 * Checks ShareCommentActivity against the second share in StandIn's state. Submitting empty text
 * shows the not-null tip, stores nothing and keeps the page open. Submitting text stores one
 * comment under the logged-in user and finishes the page. The comment count is taken before the
 * page opens, so the new comment is expected at that index.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import standin.State;
import standin.StandIn;

/** Commenting on a share: an empty comment is refused on the spot, a comment is stored and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareCommentActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @Test
    public void storesTheCommentAndCloses() {
        AppTestSupport.login("13800000001", "123456");
        // The share is read from the state, and its id is passed as the extra the page posts the
        // comment under.
        State.Share share = StandIn.state().shares.get(1);
        int before = share.comments.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCommentActivity.class);
        intent.putExtra(ShareCommentActivity.EXTRA_SHARE_ID, share.id);
        ShareCommentActivity activity = Robolectric.buildActivity(ShareCommentActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();
        // The refusal needs no idle, so it happens before any request is sent, and the comment
        // list is unchanged.
        assertEquals(activity.getString(R.string.share_comment_tip_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(before, share.comments.size());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_comment)).setText("恭喜");
        activity.findViewById(R.id.btn_submit).performClick();
        // The idle lets the reply arrive, which shows the success toast and finishes the page.
        AppTestSupport.idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, share.comments.size());
        assertEquals("恭喜", share.comments.get(before).text);
        // The state records the commenter as user id 1, the same id the like test finds after this
        // login.
        assertEquals(1, share.comments.get(before).userId);
        assertTrue(activity.isFinishing());
    }
}
