/*
 * Covers the order record screen, whose pages each list orders of one status and share one time
 * filter in the toolbar. Setup buys and pays for three items through the app's own request task,
 * then draws the stage that the purchase filled. The pages opened later therefore hold the seed's
 * orders plus these three. A page loads its list when it is shown, so each switch is followed by
 * an idle before its rows are counted.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.SettlementRequest;
import cn.talvirix.sse309.flyjourney.ui.fragment.order.OrderListFragment;
import standin.StandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class OrderRecordActivityTest {

    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login("13800000001", "123456");
        // 小明 buys the last 18 shares of 巧克力礼盒, one of 蓝牙耳机 and one of 笔记本电脑, and pays
        State.Address d = new State.Address();
        d.id = 501;
        d.userId = 1;
        d.isDefault = 1;
        StandIn.state().addresses.add(d);
        // The order is sent by PostQueryTask with no context, as the app sends it; idle lets it
        // finish before confirmPayment, which must report the payment as accepted.
        new PostQueryTask<>(null).execute(new SettlementRequest(2, "{\"productList\":["
                + "{\"productId\":\"9\",\"stageNum\":\"1\",\"weight\":\"18\"},"
                + "{\"productId\":\"2\",\"stageNum\":\"1\",\"weight\":\"1\"},"
                + "{\"productId\":\"4\",\"stageNum\":\"1\",\"weight\":\"1\"}]}", 501, "T20240001"));
        AppTestSupport.idle();
        assertTrue(StandIn.state().confirmPayment("T20240001"));
        // the full stage is drawn
        StandIn.state().drawNow(StandIn.state().stage(9, 1).id);
    }

    /** The rows of the tab that lists orders of this status (a tab's page is made when it is near). */
    private static RecyclerView tab(OrderRecordActivity screen, int status) {
        // Finds the OrderListFragment whose "status" argument matches. A page that has not been
        // made yet is not in the fragment manager, and the search then fails.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getArguments().getInt("status") == status) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page for status " + status);
    }

    @Test
    public void ordersAreListedByStatusAndTime() throws Exception {
        OrderRecordActivity screen = Robolectric.buildActivity(OrderRecordActivity.class,
                tab.click(R.id.tv_order_record, OrderRecordActivity.class)).setup().get();
        AppTestSupport.idle();
        RecyclerView all = tab(screen, 0);
        // the seed's nine participations of 小明 and the three paid ones, newest first
        assertEquals(12, all.getAdapter().getItemCount());
        assertEquals("轻薄笔记本电脑", MineTab.rowText(all, 0, R.id.tv_item_order_record_name));
        // a tab loads its list when it is shown
        ViewPager pages = (ViewPager) screen.findViewById(R.id.viewPager_order);
        // Switching pages triggers that page's load; the idle waits for it.
        pages.setCurrentItem(1);
        AppTestSupport.idle();
        assertEquals(6, tab(screen, 1).getAdapter().getItemCount());
        pages.setCurrentItem(2);
        AppTestSupport.idle();
        RecyclerView revealed = tab(screen, 2);
        assertEquals(6, revealed.getAdapter().getItemCount());
        assertEquals("巧克力礼盒", MineTab.rowText(revealed, 0, R.id.tv_item_order_record_name));

        // the time filter in the toolbar: one month leaves out the keyboard of forty days ago, three months take it in
        Spinner filter = (Spinner) screen.findViewById(R.id.actionbar_spinner);
        // The spinner's listener is called directly with position 2, then 3. Position 2 leaves
        // five revealed orders, and position 3 brings the count back to six.
        filter.getOnItemSelectedListener().onItemSelected(filter, null, 2, 2);
        AppTestSupport.idle();
        assertEquals(5, tab(screen, 2).getAdapter().getItemCount());
        filter.getOnItemSelectedListener().onItemSelected(filter, null, 3, 3);
        AppTestSupport.idle();
        assertEquals(6, tab(screen, 2).getAdapter().getItemCount());
    }
}
