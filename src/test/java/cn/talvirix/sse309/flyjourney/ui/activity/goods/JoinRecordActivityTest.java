/*
 * Tests the list of participation records for one stage of a product. The screen is keyed by two
 * extras, a goods id and a stage number, and open passes both. The first test checks the row
 * count, the first row's user, join count and address, and that the empty tip is hidden. The
 * second test opens a stage with no records and checks that the tip shows and the list is hidden.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/** The participation records of a stage. */
@RunWith(RobolectricTestRunner.class)
public class JoinRecordActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /**
     * Both keys are needed to pick a stage. For example, (1, 2) means goods 1, stage 2, not stage
     * 1 of goods 2.
     */
    private JoinRecordActivity open(int goodsId, int stageNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinRecordActivity.class);
        intent.putExtra(JoinRecordActivity.extraGoodsId, goodsId);
        intent.putExtra(JoinRecordActivity.extraStageNum, stageNum);
        JoinRecordActivity activity = Robolectric.buildActivity(JoinRecordActivity.class, intent).setup().get();
        // The list fills only after idle, so views read before this call would show no records.
        AppTestSupport.idle();
        return activity;
    }

    @Test
    public void listsTheStagesParticipationsNewestFirst() {
        // Goods 1, stage 2 has two participations. The first row is the newest one, and it carries
        // a join count of 20.
        JoinRecordActivity activity = open(1, 2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("小红", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("20", ((TextView) first.findViewById(R.id.tv_joinNum)).getText().toString());
        assertEquals("深圳市南山区", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
        // When a list has rows, the empty tip must be GONE. A visible tip over a filled list would
        // fail here.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_emptyTip).getVisibility());
    }

    @Test
    public void aStageWithoutParticipationsShowsTheEmptyTip() {
        // Goods 6, stage 1 has no participations. The two visibilities below swap: the tip shows
        // and the RecyclerView is GONE.
        JoinRecordActivity activity = open(6, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_emptyTip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}
