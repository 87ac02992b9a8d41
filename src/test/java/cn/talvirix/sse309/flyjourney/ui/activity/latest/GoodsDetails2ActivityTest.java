/*
 * Tests the details page of a stage that is counting down to its draw. open passes only the record
 * id of goods 3, stage 2. The first test parses the countdown text into milliseconds and checks
 * that it lies within the draw delay. It also checks the previous stage's winner, then follows the
 * in-progress button to GoodsDetailsActivity for the stage on sale. The second test logs in, then
 * adds to the cart and buys now. Both act on the selling stage. The cart entry reaches an amount
 * of 2, and buy now finishes the page and opens MainActivity on the cart tab.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.GoodsDetailsActivity;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import standin.State;
import standin.StandIn;

/** The details page of a stage counting down (from the latest list); its cart buttons go to the stage on sale. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetails2ActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /** Opens the counting page of 移动电源's second stage, as the latest list does. */
    private static GoodsDetails2Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetails2Activity.class)
                .putExtra(GoodsDetails2Activity.EXTRA_ID, StandIn.state().stage(3, 2).id);
        GoodsDetails2Activity activity = Robolectric.buildActivity(GoodsDetails2Activity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Reads a view's text as a String. The id must name a TextView, or the cast throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsDownShowsTheLastWinnerAndLeadsToTheStageOnSale() {
        // Stage 1 of goods 3 is the previous revealed stage. The page shows its winner while stage
        // 2 counts down.
        State.Stage last = StandIn.state().stage(3, 1);
        GoodsDetails2Activity activity = open();

        assertEquals("移动电源 10000mAh", text(activity, R.id.tv_productName));
        // the count-down shows the time left to the draw (mm:ss:hundredths)
        String[] left = text(activity, R.id.tv_openTime).split(":");
        // For example, "09:58:37" gives 9×60000 + 58×1000 + 37×10 = 598370 ms. The third field
        // counts hundredths, so each unit is 10 ms.
        long shownMs = Long.parseLong(left[0]) * 60000 + Long.parseLong(left[1]) * 1000 + Long.parseLong(left[2]) * 10;
        // (the seed draws this stage 600 s after it is loaded)
        assertTrue(shownMs + " ms", shownMs > 0 && shownMs <= 600000);
        assertEquals("小明", text(activity, R.id.tv_username));
        assertEquals("" + last.luckyNum, text(activity, R.id.tv_luckyNum));
        assertEquals(DateUtil.formatRelativeTimestamp("" + last.drawAt), text(activity, R.id.tv_publishTime));

        State.Stage onSale = StandIn.state().sellingStage(3);
        View inProgress = activity.findViewById(R.id.btn_inProgress);
        // The in-progress button must be visible on this page, so that the stage on sale can be
        // reached from it.
        assertEquals(View.VISIBLE, inProgress.getVisibility());
        assertEquals("第" + onSale.stageNum + "单(正在进行中...)", ((TextView) inProgress).getText().toString());
        inProgress.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the selling stage's record id. It is not the id of the counting stage
        // that was opened.
        assertEquals(onSale.id, next.getIntExtra(GoodsDetailsActivity.extraId, -1));
    }

    @Test
    public void addToCartAndBuyNowFromTheCountingPage() {
        // The cart belongs to the logged-in user, and StandIn.state().cart is read under the same
        // phone number.
        AppTestSupport.login("13800000001", "123456");
        GoodsDetails2Activity details = open();
        State.Stage onSale = StandIn.state().sellingStage(3);

        details.findViewById(R.id.btn_addToTrolley).performClick();
        AppTestSupport.idle();
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // The cart entry holds the selling stage's number, not stage 2's, because the page's cart
        // buttons act on the stage on sale.
        assertEquals(onSale.stageNum, StandIn.state().cart("13800000001").get(0).stageNum);
        // Adding to the cart keeps the page open. Only buy now finishes it.
        assertFalse(details.isFinishing());

        details.findViewById(R.id.btn_buyNow).performClick();
        AppTestSupport.idle();
        // After add and buy now, the first entry's amount is 2, so buy now added one more unit of
        // the same stage.
        assertEquals(2, StandIn.state().cart("13800000001").get(0).amount);
        assertTrue(details.isFinishing());
        Intent main = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Buy now opens MainActivity on TAB_CART, the tab index passed under EXTRA_TAB_INDEX.
        assertEquals(MainActivity.TAB_CART, main.getIntExtra(MainActivity.EXTRA_TAB_INDEX, -1));
    }
}
