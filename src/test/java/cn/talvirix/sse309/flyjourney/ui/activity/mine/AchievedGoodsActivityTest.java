package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AchievedGoodsActivityTest {

    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login("13800000001", "123456");
    }

    @Test
    public void wonGoodsAreListedAndANewWinShowsOnReturn() throws Exception {
        // The intent comes from a real click on the Mine tab entry, so the test also checks that
        // this entry opens this screen.
        ActivityController<AchievedGoodsActivity> screen = Robolectric.buildActivity(AchievedGoodsActivity.class,
                tab.click(R.id.tv_achieved_goods, AchievedGoodsActivity.class)).setup();
        AppTestSupport.idle();
        RecyclerView rows = (RecyclerView) screen.get().findViewById(R.id.recyclerView);
        // 小明 won two stages of the seed
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("移动电源 10000mAh", MineTab.rowText(rows, 0, R.id.tv_item_goods_detail_name));
        assertEquals("机械键盘", MineTab.rowText(rows, 1, R.id.tv_item_goods_detail_name));

        // he holds all the shares of 吹风机's first stage: its draw makes him the winner
        StandIn.state().drawNow(StandIn.state().stage(7, 1).id);
        screen.pause().resume();
        AppTestSupport.idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("吹风机", MineTab.rowText(rows, 2, R.id.tv_item_goods_detail_name));
    }
}
