/*
 * Drives RechargeActivity under Robolectric. A recharge with no payment method chosen only shows a
 * toast and starts nothing. Once an amount and the UnionPay method are chosen, the page starts the
 * UnionPay PayActivity for a result. The test builds that PayActivity from the captured intent,
 * passes its result code and intent back to the recharge page, and reads the message of the dialog
 * the page then shows. setUp resets the app and sets UPPayAssistEx to unpaid, which is why the
 * expected message is the cancel text.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;

/** Recharge through UnionPay: the plugin screen answers unpaid and the page shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
        UPPayAssistEx.setPaid(false);
    }

    /**
     * Selects a view by sending it one ACTION_DOWN event at 0,0, with no matching ACTION_UP.
     */
    private static void touch(Activity a, int id) {
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void unionPayRechargeShowsThePluginsUnpaidAnswer() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // With no method chosen, the toast is the only effect and no plugin screen was started.
        assertNull(shadowOf(recharge).getNextStartedActivityForResult());

        touch(recharge, R.id.rb_100_rmb);
        touch(recharge, R.id.rb_chinaunion_method);
        recharge.findViewById(R.id.btn_recharge).performClick();
        ShadowActivity.IntentForResult plugin = shadowOf(recharge).getNextStartedActivityForResult();
        assertEquals(10, plugin.requestCode);
        assertEquals("1", plugin.intent.getStringExtra("tn"));
        Activity screen = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin.intent).setup().get();
        // Hands the plugin's result back as if PayActivity had finished, using the captured
        // request intent so the page sees request code 10.
        shadowOf(recharge).receiveResult(plugin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("cancel", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
    }
}
