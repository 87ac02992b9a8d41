/*
 * Tests the goods type picker. The screen is started with no extras, and its fragment shows the
 * picked type's label. The list holds 20 types, and clicking the fourth row's label switches the
 * fragment from type 0 to type 3. selectedIndex is a static field, so setUp resets it to 0 before
 * each test.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;

/**
 * The goods type picker. Nothing in the app starts this screen (GoodsTypeAdapter only reads its index), so
 * the test starts it as it is written to be started: without extras.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTypeActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
        // selectedIndex is static and outlives one activity. Without this reset, a pick made in an
        // earlier test would change the label shown first.
        GoodsTypeActivity.selectedIndex = 0;
    }

    @Test
    public void showsThePickedTypeInItsFragment() {
        GoodsTypeActivity activity = Robolectric.buildActivity(GoodsTypeActivity.class).setup().get();
        AppTestSupport.idle();
        // With index 0 picked, the fragment shows "类型0".
        assertEquals("类型0", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());

        RecyclerView types = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(20, types.getAdapter().getItemCount());
        // The click goes on the row's tv_goodsType view, not on the row itself. Child 3 is the
        // fourth type, so the label becomes "类型3".
        types.getChildAt(3).findViewById(R.id.tv_goodsType).performClick();
        // idle runs before the label is read, so the fragment reflects the new pick.
        AppTestSupport.idle();
        assertEquals("类型3", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
    }
}
