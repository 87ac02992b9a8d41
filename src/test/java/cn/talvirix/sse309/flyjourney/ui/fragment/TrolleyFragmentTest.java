/*
 * Tests the cart tab of MainActivity opened directly on the cart, as buy-now does, with two cart
 * lines added for the logged-in user before the screen starts. Changing a line's quantity or
 * deleting a line sends a request whose effect is checked in StandIn.state(). The totals, the
 * toast and the cart tab's badge must then follow. The checkout button passes the remaining lines
 * to PayActivity. Clearing the cart in StandIn.state() and then refreshing, with the badge
 * broadcast sent, shows the empty-cart view and hides the badge.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddToCartRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.PayActivity;
import cn.talvirix.sse309.flyjourney.view.BadgeView;
import standin.StandIn;

/**
 * The cart tab as buy-now opens it: a line's quantity change and its deletion go to the server, the totals and the
 * badge follow; 结算 opens the pay page; emptied elsewhere, it shows the empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public class TrolleyFragmentTest {

    /**
     * The user every request in this file acts for; the cart lines are read back from
     * StandIn.state() under this phone.
     */
    private static final String PHONE = "13800000001";

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login(PHONE, "123456");
        // Two add requests run straight through PostQueryTask with a null target before any screen
        // exists. The idle makes both finish, so the cart tab loads two lines.
        new PostQueryTask<>(null).execute(new AddToCartRequest(2, 1, 1));
        new PostQueryTask<>(null).execute(new AddToCartRequest(4, 1, 1));
        AppTestSupport.idle();
    }

    @After
    public void tearDown() {
        // the home tab's colour timer (a thread) stops with the screen
        if (controller != null) {
            // Ending the activity in order stops the home tab's timer thread before the next test.
            controller.pause().stop().destroy();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cartBadge() {
        // Returns the text of the first visible BadgeView beside the cart tab, or null when none
        // is visible, which is how the empty cart shows.
        ViewGroup holder = (ViewGroup) MainActivity.tabViews.get(MainActivity.TAB_CART).getParent();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof BadgeView && holder.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((BadgeView) holder.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void quantityChangeAndDeleteGoToTheServer() throws Exception {
        // The extra EXTRA_TAB_INDEX set to TAB_CART makes MainActivity open on the cart page,
        // which the next assert confirms on the ViewPager.
        Intent buyNow = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_INDEX, MainActivity.TAB_CART);
        controller = Robolectric.buildActivity(MainActivity.class, buyNow).setup();
        MainActivity main = controller.get();
        AppTestSupport.idle();
        assertEquals(MainActivity.TAB_CART, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
        TrolleyFragment cart = null;
        // The loop keeps the last TrolleyFragment the support manager holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrolleyFragment) {
                cart = (TrolleyFragment) f;
            }
        }
        final View root = cart.getView();
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The lines load asynchronously, so the test waits for both rows before reading the
        // totals.
        AppTestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("2", text(root, R.id.tv_goodsTotalNum));
        // Starting totals: 2 lines for 11.00. The notebook costs 10.00 a share, so the other line
        // is 1.00.
        assertEquals("11.00", text(root, R.id.tv_totalMoney));
        assertEquals("2", cartBadge());

        // + on the notebook's line (10.00 a share)
        View notebook = list.getChildAt(1);
        assertEquals("轻薄笔记本电脑", text(notebook, R.id.tv_name));
        ViewGroup picker = (ViewGroup) notebook.findViewById(R.id.numberPicker);
        // Child 2 of the number picker is its plus button. One press raises the notebook's amount
        // to 2, and the total becomes 11.00 + 10.00 = 21.00.
        picker.getChildAt(2).performClick();
        AppTestSupport.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StandIn.state().cart(PHONE).get(1).amount);
        assertEquals("21.00", text(root, R.id.tv_totalMoney));

        // delete the earphones' line after confirming
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting asks first. Only the dialog's positive button sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the 1.00 line leaves product 4 with 2 shares: 1 line and 21.00 − 1.00 = 20.00,
        // and the badge shows 1.
        AppTestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandIn.state().cart(PHONE).size());
        assertEquals(4, StandIn.state().cart(PHONE).get(0).productId);
        assertEquals("1", text(root, R.id.tv_goodsTotalNum));
        assertEquals("20.00", text(root, R.id.tv_totalMoney));
        assertEquals("1", cartBadge());

        // 结算 hands the lines to the pay page
        root.findViewById(R.id.btn_count).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // EXTRA_TOTAL_FEE carries an ArrayList with one entry per remaining cart line, so a single
        // line gives size 1.
        assertEquals(1, ((ArrayList<?>) next.getSerializableExtra(PayActivity.EXTRA_TOTAL_FEE)).size());

        // emptied elsewhere: a pull-down shows the empty cart, and the badge goes on the app's broadcast
        StandIn.state().cart.clear();
        cart.refreshLayout.beginRefreshing();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainActivity.ACTION_TAB_BADGE)
                .putExtra(MainActivity.EXTRA_TAB_INDEX, MainActivity.TAB_CART));
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_trolleyEmpty).getVisibility());
        // With no lines, the empty-cart view replaces the refreshable list.
        assertEquals(View.GONE, root.findViewById(R.id.rl_modulename_refresh).getVisibility());
        assertNull(cartBadge());
    }
}
