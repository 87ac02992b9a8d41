/*
 * Opens GoodsDetailsActivity for a stage id and checks it against StandIn's state. It covers the
 * on-sale stage's counts, the last-winner block, the activities each row starts, and the server's
 * message for an unknown id. It also covers the cart buttons, first logged out and then logged in.
 * open() idles after setup so the details reply is on screen before any view is read.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import standin.State;
import standin.StandIn;

/** The goods details page (from the goods list): the stage, its last winner, the pages it opens, the cart buttons. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /**
     * The extra is the stage's id in the state, not its stage number.
     */
    private GoodsDetailsActivity open(int stageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra(GoodsDetailsActivity.extraId, stageId);
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStageAndItsLastWinnerAndOpensTheResultAndRecords() {
        // The stage now on sale is the one shown. The earlier stage provides the last winner, and
        // its goods id and stage number are the ones the result page receives below.
        State.Stage selling = StandIn.state().sellingStage(1);
        State.Stage last = StandIn.state().stage(1, 1);
        GoodsDetailsActivity activity = open(selling.id);

        assertEquals("智能手机 64G", text(activity, R.id.tv_productName));
        assertEquals("" + selling.joinNum, text(activity, R.id.tv_joinNum));
        assertEquals("" + selling.totalNum, text(activity, R.id.tv_totalNum));
        // Remaining is total minus joined, for example 100 total with 30 joined shows 70.
        assertEquals("" + (selling.totalNum - selling.joinNum), text(activity, R.id.tv_remainNum));
        // the last winner: name, lucky number, and the publish time from the draw time (not the lucky number)
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_lastOrder).getVisibility());
        assertEquals("小红", text(activity, R.id.tv_username));
        assertEquals("" + last.luckyNum, text(activity, R.id.tv_luckyNum));
        // The publish time is the draw time formatted with DateUtil.
        assertEquals(DateUtil.formatRelativeTimestamp("" + last.drawAt), text(activity, R.id.tv_publishTime));
        // Non-empty, so the equality above cannot pass with both sides empty.
        assertNotEquals("", text(activity, R.id.tv_publishTime));

        activity.findViewById(R.id.ll_lastOrder).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra(PublishResultActivity.extraGoodsId, -1));
        assertEquals(1, result.getIntExtra(PublishResultActivity.extraStageNum, -1));

        activity.findViewById(R.id.tv_joinRecord).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinRecordActivity.class.getName(), records.getComponent().getClassName());
        // The join records open for the stage on sale, not the last drawn one.
        assertEquals(selling.stageNum, records.getIntExtra(JoinRecordActivity.extraStageNum, -1));

        activity.findViewById(R.id.ll_imageTextDetails).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        ImageTextDetailsActivity page = Robolectric.buildActivity(ImageTextDetailsActivity.class, details).setup().get();
        // The detail page loads exactly the URL passed in the extra, and the next check requires
        // that URL to be present.
        assertEquals(details.getStringExtra(ImageTextDetailsActivity.extraDetailUrl),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_details)).getLastLoadedUrl());
        assertNotEquals(null, details.getStringExtra(ImageTextDetailsActivity.extraDetailUrl));
    }

    @Test
    public void aFailedLoadShowsTheServersMessage() {
        // No stage has this id, and the toast carries the server's message unchanged.
        open(99999);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartAndBuyNowPutSharesInTheCart() {
        GoodsDetailsActivity details = open(StandIn.state().stage(2, 1).id);

        // logged out: both lead to the login page
        details.findViewById(R.id.btn_addToTrolley).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Logged out, no cart request is sent, so no user's cart has any line.
        assertTrue(StandIn.state().cart.isEmpty());

        AppTestSupport.login("13800000001", "123456");
        details.findViewById(R.id.btn_addToTrolley).performClick();
        AppTestSupport.idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // One add puts one share into the cart.
        assertEquals(1, StandIn.state().cart("13800000001").get(0).amount);
        assertFalse(details.isFinishing());

        // buy now: one more share, and back to the list with RESULT_OK (which opens the cart tab)
        details.findViewById(R.id.btn_buyNow).performClick();
        AppTestSupport.idle();
        assertEquals(2, StandIn.state().cart("13800000001").get(0).amount);
        // Buy now adds to the same cart line: its amount becomes 2 and the cart still has one
        // line.
        assertEquals(1, StandIn.state().cart("13800000001").size());
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }
}
