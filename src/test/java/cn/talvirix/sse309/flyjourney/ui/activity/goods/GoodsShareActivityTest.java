/*
 * Tests the screen that lists one product's share orders. Each test first calls
 * AppTestSupport.start, then opens the screen for a product id through open, which builds and sets
 * up the activity and then calls AppTestSupport.idle before any view is read. Product 5 yields two
 * rows, and clicking the first one starts ShareDetailsActivity with that share's ProductDetail as
 * a serializable extra. Product 4 has no shares and shows only the empty tip.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.ui.activity.ShareDetailsActivity;

/** A product's share orders, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class GoodsShareActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /**
     * The product id is the only extra, and it is passed under GoodsShareActivity.extraGoodsId.
     * setup() takes the activity through create, start and resume before the views are read.
     */
    private GoodsShareActivity open(int goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class);
        intent.putExtra(GoodsShareActivity.extraGoodsId, goodsId);
        GoodsShareActivity activity = Robolectric.buildActivity(GoodsShareActivity.class, intent).setup().get();
        // Views are read only after idle returns, so each assertion sees the rows that the
        // screen's load produced rather than an empty list.
        AppTestSupport.idle();
        return activity;
    }

    @Test
    public void listsTheProductsSharesAndOpensOne() {
        GoodsShareActivity activity = open(5);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt(0) is the first row that is laid out. Here that is the adapter's first item,
        // because the list holds only two.
        View first = list.getChildAt(0);
        assertEquals("又中了一个键盘", ((TextView) first.findViewById(R.id.tv_item_myshared_share_title)).getText().toString());
        assertEquals("小明", ((TextView) first.findViewById(R.id.tv_item_myshared_username)).getText().toString());

        // The click starts an activity but doesn't run it. getNextStartedActivity returns that
        // intent, so the test can check its target class and the share it carries.
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("又中了一个键盘",
                ((ProductDetail) next.getSerializableExtra(ShareDetailsActivity.EXTRA_SHARE_ORDER)).getShareTitle());
    }

    @Test
    public void aProductWithoutSharesShowsTheEmptyTip() {
        // Product 4 has no share orders, so the screen falls back to the empty tip instead of a
        // list.
        GoodsShareActivity activity = open(4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_emptyTip).getVisibility());
    }
}
