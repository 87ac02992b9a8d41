/*
 * Tests the result page of a revealed stage. open passes the goods id, the stage number and an
 * ImageBean built from the goods id. The expected winner values are read from StandIn.state() for
 * the same stage, so the test compares the screen against that record and not against fixed
 * numbers. The main test also clicks the in-progress button, which opens GoodsDetailsActivity for
 * the stage on sale, and the exchange button, which opens GiftActivity for all gifts. The second
 * test opens a stage that isn't revealed yet and expects the message as a toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.ui.activity.home.GiftActivity;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import standin.State;
import standin.StandIn;

/** A revealed stage: its winner, the participants grid, the stage on sale and the gift exchange. */
@RunWith(RobolectricTestRunner.class)
public class PublishResultActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    private PublishResultActivity open(int goodsId, int stageNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishResultActivity.class);
        intent.putExtra(PublishResultActivity.extraGoodsId, goodsId);
        intent.putExtra(PublishResultActivity.extraStageNum, stageNum);
        // The image path is built from the goods id. For goods 5 this gives "/img/product/5" with
        // ".png" and 1 as the last argument.
        intent.putExtra(PublishResultActivity.extraGoodsImageBean, new ImageBean("/img/product/" + goodsId, ".png", 1));
        PublishResultActivity activity = Robolectric.buildActivity(PublishResultActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Reads a TextView's text as a String. It throws a ClassCastException if the id belongs to a
     * view that isn't a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWinnerAndParticipantsAndLeadsOn() {
        // stage(5, 2) is the revealed stage that is about to be shown. Its luckyNum and drawAt are
        // the expected values below.
        State.Stage revealed = StandIn.state().stage(5, 2);
        PublishResultActivity activity = open(5, 2);

        assertEquals("小明", text(activity, R.id.tv_username));
        assertEquals("" + revealed.luckyNum, text(activity, R.id.tv_luckyNum));
        // The expected time goes through the same DateUtil.formatRelativeTimestamp as the screen,
        // using drawAt turned into a string. The test therefore follows the formatter and not one
        // fixed text.
        assertEquals(DateUtil.formatRelativeTimestamp("" + revealed.drawAt), text(activity, R.id.tv_publishTime));
        // The second time view must show exactly the same text as the first.
        assertEquals(text(activity, R.id.tv_publishTime), text(activity, R.id.tv_publishTime2));
        assertEquals("60", text(activity, R.id.tv_totalNum));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

        State.Stage onSale = StandIn.state().sellingStage(5);
        // The label is built from the selling stage's number. For stage 3 it would read
        // "第3单(正在进行中...)".
        assertEquals("第" + onSale.stageNum + "单(正在进行中...)", text(activity, R.id.btn_inProgress));
        activity.findViewById(R.id.btn_inProgress).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the stage record's id, not its stage number, under
        // GoodsDetailsActivity.extraId. -1 is returned only when the extra is missing.
        assertEquals(onSale.id, next.getIntExtra(GoodsDetailsActivity.extraId, -1));

        activity.findViewById(R.id.btn_exchange).performClick();
        Intent gifts = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());
        // Type id 0 together with the gift_all name is the same pair that GiftActivityTest.open
        // uses to list every gift.
        assertEquals(0, gifts.getIntExtra(GiftActivity.EXTRA_GIFT_TYPE_ID, -1));
        assertEquals(activity.getString(R.string.gift_all), gifts.getStringExtra(GiftActivity.EXTRA_GIFT_TYPE_NAME));
    }

    @Test
    public void aStageNotYetRevealedShowsTheServersMessage() {
        // Goods 1, stage 2 is still open, so the screen shows the returned message as a toast
        // instead of a winner.
        open(1, 2);
        assertEquals("尚未揭晓", ShadowToast.getTextOfLatestToast());
    }
}
