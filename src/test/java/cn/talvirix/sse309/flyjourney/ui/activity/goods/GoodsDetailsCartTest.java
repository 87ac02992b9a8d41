package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import standin.StandIn;

/** Add to cart and buy now on the details page of a stage on sale. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsCartTest {

    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @Test
    public void addToCartAndBuyNowPutSharesInTheCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.extraId, StandIn.state().stage(2, 1).id);
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        AppTestSupport.idle();

        // logged out: both lead to the login page
        details.findViewById(R.id.btn_addToTrolley).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandIn.state().cart.isEmpty());

        AppTestSupport.login(PHONE, "123456");
        details.findViewById(R.id.btn_addToTrolley).performClick();
        AppTestSupport.idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandIn.state().cart(PHONE).get(0).amount);
        assertFalse(details.isFinishing());

        // buy now: one more share, and back to the list with RESULT_OK (which opens the cart tab)
        details.findViewById(R.id.btn_buyNow).performClick();
        AppTestSupport.idle();
        assertEquals(2, StandIn.state().cart(PHONE).get(0).amount);
        assertEquals(1, StandIn.state().cart(PHONE).size());
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }
}
