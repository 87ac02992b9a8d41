/*
 * Tests the cart icon on a goods list row inside MainActivity. Logged out, the icon only leads to
 * LoginActivity. Logged in, one click stores a cart line of one share in StandIn.state() and shows
 * the success toast. The same click leaves the flying image view on the window's decor view and
 * sets the badge beside the cart tab to the count. The activity is held in a field so tearDown can
 * end it, because the home tab runs a timer thread that would otherwise outlive the test.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.ui.fragment.GoodsFragment;
import cn.talvirix.sse309.flyjourney.view.BadgeView;
import standin.State;
import standin.StandIn;

/** The goods list's cart icon: the image flies to the cart tab, one share goes into the cart, the cart badge counts it. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedBuyClickListenerTest {

    /**
     * Null until the test builds the activity, so tearDown skips screens that were never started.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        // the home tab's colour timer (a thread) stops with the screen
        if (controller != null) {
            // Pausing, stopping and destroying the activity in order ends the home tab's timer
            // thread before the next test begins.
            controller.pause().stop().destroy();
        }
    }

    private static RecyclerView goodsList(MainActivity main) {
        // Only the goods tab's fragment has the list, so the first GoodsFragment found supplies
        // its recyclerView. The AssertionError stands for the tab never having been created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no goods tab");
    }

    @Test
    public void cartIconAddsOneShareAndUpdatesTheCartBadge() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.selectTab(MainActivity.TAB_GOODS);
        final RecyclerView list = goodsList(main);
        // The goods arrive asynchronously, so the test waits until the list has a row. Row 0 is
        // then used for both the logged-out click and the logged-in click.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);

        // logged out: the icon leads to the login page and nothing goes into a cart
        row.findViewById(R.id.iv_trolley).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The cart in StandIn.state() is still empty, which shows the logged-out click sent no add
        // request.
        assertTrue(StandIn.state().cart.isEmpty());

        AppTestSupport.login("13800000001", "123456");
        // The row's name is read before the click so the stored cart line can be matched to the
        // product shown in that row.
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.findViewById(R.id.iv_trolley).performClick();
        AppTestSupport.idle();

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<State.CartLine> cart = StandIn.state().cart("13800000001");
        assertEquals(1, cart.size());
        assertEquals(name, StandIn.state().product(cart.get(0).productId).name);
        // A single click adds exactly one share, so the only line has amount 1.
        assertEquals(1, cart.get(0).amount);
        // the flying image was put over the window
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The flying image is added to the decor view with the id Integer.MAX_VALUE, which is how
        // the test finds it.
        assertNotNull(decor.findViewById(Integer.MAX_VALUE));
        // the badge broadcast made the cart tab show the server's count
        ViewGroup tabHolder = (ViewGroup) MainActivity.tabViews.get(MainActivity.TAB_CART).getParent();
        BadgeView badge = null;
        for (int i = 0; i < tabHolder.getChildCount(); i++) {
            if (tabHolder.getChildAt(i) instanceof BadgeView) {
                badge = (BadgeView) tabHolder.getChildAt(i);
            }
        }
        assertNotNull(badge);
        // "1" is the count after one added line, and the badge is visible because the count is
        // above zero.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
