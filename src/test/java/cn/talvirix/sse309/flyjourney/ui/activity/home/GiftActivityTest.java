/*
 * Tests the gift list. Whether each row's exchange button is enabled depends on the login and on
 * the user's points. The first screen is opened while logged out, so it shows a toast and disables
 * the buttons. After AppTestSupport.login a fresh screen is opened, and it lists five gifts. A
 * 100-point gift is enabled and a 1000-point gift is disabled for a user with 500 points. Clicking
 * the first gift's button starts GiftPersonalInfoActivity with that gift's id.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

/** The gift list (home exchange centre): a gift can be exchanged only with enough points. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /**
     * Type id 0 with the gift_all name asks for all gifts, which is also what the result page's
     * exchange button sends.
     */
    private GiftActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class);
        intent.putExtra(GiftActivity.EXTRA_GIFT_TYPE_ID, 0);
        intent.putExtra(GiftActivity.EXTRA_GIFT_TYPE_NAME, RuntimeEnvironment.getApplication().getString(R.string.gift_all));
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /**
     * position is a child index among the rows laid out, not an adapter position. It works here
     * because all five rows fit.
     */
    private static android.view.View exchange(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.btn_exchange);
    }

    @Test
    public void withEnoughPointsAGiftLeadsToTheExchangeForm() {
        // logged out: no gift can be exchanged
        RecyclerView list = (RecyclerView) open().findViewById(R.id.recyclerView);
        // Logged out, the screen shows a toast when it loads and leaves the first button disabled.
        assertEquals("您还没有登录哟！", ShadowToast.getTextOfLatestToast());
        assertFalse(exchange(list, 0).isEnabled());

        // The first screen was built while logged out, so a new one is opened after login rather
        // than reusing it.
        AppTestSupport.login("13800000001", "123456");
        GiftActivity activity = open();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        // The first gift costs 100 points, and with 500 points its button is enabled below.
        assertEquals("100积分", ((TextView) list.getChildAt(0).findViewById(R.id.tv_point)).getText().toString());
        assertTrue(exchange(list, 0).isEnabled());
        // 500 points are not enough for the 1000-point gift
        assertFalse(exchange(list, 4).isEnabled());

        exchange(list, 0).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftPersonalInfoActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the gift id, here 1 for the first row, under EXTRA_GIFT_ID.
        assertEquals(1, form.getIntExtra(GiftPersonalInfoActivity.EXTRA_GIFT_ID, -1));
    }
}
