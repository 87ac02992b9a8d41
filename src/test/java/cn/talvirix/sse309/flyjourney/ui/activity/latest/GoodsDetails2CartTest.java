package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import standin.State;
import standin.StandIn;

/** Add to cart and buy now on the counting page: the shares go to the product's stage on sale; buy now opens the cart tab. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetails2CartTest {

    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login(PHONE, "123456");
    }

    @Test
    public void addToCartAndBuyNowFromTheCountingPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetails2Activity.class)
                .putExtra(GoodsDetails2Activity.EXTRA_ID, StandIn.state().stage(3, 2).id);
        GoodsDetails2Activity details = Robolectric.buildActivity(GoodsDetails2Activity.class, intent).setup().get();
        AppTestSupport.idle();
        State.Stage onSale = StandIn.state().sellingStage(3);

        details.findViewById(R.id.btn_addToTrolley).performClick();
        AppTestSupport.idle();
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(onSale.stageNum, StandIn.state().cart(PHONE).get(0).stageNum);
        assertFalse(details.isFinishing());

        details.findViewById(R.id.btn_buyNow).performClick();
        AppTestSupport.idle();
        assertEquals(2, StandIn.state().cart(PHONE).get(0).amount);
        assertTrue(details.isFinishing());
        Intent main = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.TAB_CART, main.getIntExtra(MainActivity.EXTRA_TAB_INDEX, -1));
    }
}
