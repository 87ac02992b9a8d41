/*
 * Tests the delivery form for exchanging a gift. fill types the fields and then gets the region
 * from ChooseLocationActivity by feeding back an "address" result. A valid submit shows a success
 * toast, closes the form, lowers the balance both in StandIn.state() and in UserSession, and
 * records an exchange with the split address. An empty name is refused at once with a toast. A
 * user with too few points gets a toast, and neither the exchanges nor the balance change.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.ChooseLocationActivity;
import standin.State;
import standin.StandIn;

/** Exchanging a gift: the delivery form, its checks, and the points it costs. */
@RunWith(RobolectricTestRunner.class)
public class GiftPersonalInfoActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /**
     * Unlike the other opens, this one doesn't call idle, because the tests fill the form before
     * anything is sent.
     */
    private GiftPersonalInfoActivity open(int giftId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftPersonalInfoActivity.class);
        intent.putExtra(GiftPersonalInfoActivity.EXTRA_GIFT_ID, giftId);
        return Robolectric.buildActivity(GiftPersonalInfoActivity.class, intent).setup().get();
    }

    /**
     * setText replaces the field's text, so typing "" clears a field that fill had filled.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the form; the region comes back from the region picker as the page asks for it. */
    private static void fill(GiftPersonalInfoActivity a) {
        type(a, R.id.et_username, "小明");
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_postcode, "510000");
        a.findViewById(R.id.et_address).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "广东省 广州市 番禺区 "));
        type(a, R.id.et_street, "小谷围街道");
        type(a, R.id.et_detailAddress, "外环东路 1 号");
    }

    @Test
    public void anExchangeCostsThePointsAndRecordsTheAddress() {
        AppTestSupport.login("13800000001", "123456");
        GiftPersonalInfoActivity activity = open(1);
        fill(activity);
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting sends a request, and the toast and balance are checked only after idle lets
        // it finish.
        AppTestSupport.idle();

        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // User 13800000001 starts with 500 points, and gift 1 costs 100, so 500 − 100 leaves 400.
        // The delta 0.001 allows for the balance being a floating-point value.
        assertEquals(400, StandIn.state().user("13800000001").balance, 0.001);
        // The balance in the local session must match the StandIn state's balance, so the screen
        // updates both.
        assertEquals(400, UserSession.getInstance().getBalance(), 0.001);
        // The newest exchange is the last one in the list, and its receiver map holds the split
        // address.
        State.Exchange e = StandIn.state().exchanges.get(StandIn.state().exchanges.size() - 1);
        assertEquals(1, e.presentId);
        assertEquals("广东省", e.receiver.get("province"));
        assertEquals("广州市", e.receiver.get("city"));
        assertEquals("番禺区", e.receiver.get("zone"));
        assertEquals("外环东路 1 号", e.receiver.get("detail_address"));
    }

    @Test
    public void anIncompleteFormOrTooFewPointsExchangeNothing() {
        // This user has 50 points, which is less than the 100 that gift 1 costs.
        AppTestSupport.login("13900000002", "abcdef");
        // The count is taken before submitting, so that a refused exchange can be shown to add
        // nothing.
        int exchanges = StandIn.state().exchanges.size();
        GiftPersonalInfoActivity activity = open(1);
        fill(activity);
        type(activity, R.id.et_username, "");
        activity.findViewById(R.id.btn_submit).performClick();
        // The empty-name check shows its toast with no idle, so it runs before any request is
        // sent.
        assertEquals(activity.getString(R.string.error_delivery_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the 100-point gift with 50 points
        type(activity, R.id.et_username, "小红");
        // With a name restored the form passes its checks, and the refusal for too few points
        // comes back from the request.
        activity.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.idle();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(exchanges, StandIn.state().exchanges.size());
        // The balance stays at 50, so a refused exchange charges nothing.
        assertEquals(50, StandIn.state().user("13900000002").balance, 0.001);
    }
}
