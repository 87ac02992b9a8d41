package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.GoodsDetailsActivity;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import standin.State;
import standin.StandIn;

/** The details page of a stage counting down (from the latest list). */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetails2ActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsDownShowsTheLastWinnerAndLeadsToTheStageOnSale() {
        State.Stage counting = StandIn.state().stage(3, 2);
        State.Stage last = StandIn.state().stage(3, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetails2Activity.class);
        intent.putExtra(GoodsDetails2Activity.EXTRA_ID, counting.id);
        GoodsDetails2Activity activity = Robolectric.buildActivity(GoodsDetails2Activity.class, intent).setup().get();
        AppTestSupport.idle();

        assertEquals("移动电源 10000mAh", text(activity, R.id.tv_productName));
        // the count-down shows the time left to the draw (mm:ss:hundredths)
        String[] left = text(activity, R.id.tv_openTime).split(":");
        long shownMs = Long.parseLong(left[0]) * 60000 + Long.parseLong(left[1]) * 1000 + Long.parseLong(left[2]) * 10;
        // (the seed draws this stage 600 s after it is loaded)
        assertTrue(shownMs + " ms", shownMs > 0 && shownMs <= 600000);
        assertEquals("小明", text(activity, R.id.tv_username));
        assertEquals("" + last.luckyNum, text(activity, R.id.tv_luckyNum));
        assertEquals(DateUtil.formatRelativeTimestamp("" + last.drawAt), text(activity, R.id.tv_publishTime));

        // the buy and cart buttons answer clicks (their handlers are the cart's)
        assertSame(activity, shadowOf((View) activity.findViewById(R.id.btn_buyNow)).getOnClickListener());
        assertSame(activity, shadowOf((View) activity.findViewById(R.id.btn_addToTrolley)).getOnClickListener());

        State.Stage onSale = StandIn.state().sellingStage(3);
        View inProgress = activity.findViewById(R.id.btn_inProgress);
        assertEquals(View.VISIBLE, inProgress.getVisibility());
        assertEquals("第" + onSale.stageNum + "单(正在进行中...)", ((TextView) inProgress).getText().toString());
        inProgress.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(onSale.id, next.getIntExtra(GoodsDetailsActivity.extraId, -1));
    }
}
