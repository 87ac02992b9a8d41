package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.ShareDetailsActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.StandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MySharedGoodsActivityTest {

    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login("13800000001", "123456");
    }

    @Test
    public void mySharesAreListedAndOneIsPublishedWithPictures() throws Exception {
        MySharedGoodsActivity shares = Robolectric.buildActivity(MySharedGoodsActivity.class,
                tab.click(R.id.tv_my_shared_goods, MySharedGoodsActivity.class)).setup().get();
        AppTestSupport.idle();
        RecyclerView rows = (RecyclerView) shares.findViewById(R.id.recyclerView);
        // 小明's two shares, newest first
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("充电宝收到", MineTab.rowText(rows, 0, R.id.tv_item_myshared_share_title));
        // Clicking a whole row starts the share details screen.
        MineTab.row(rows, 0).performClick();
        Intent detail = shadowOf(shares).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), detail.getComponent().getClassName());

        shadowOf(shares).clickMenuItem(R.id.action_new_shared_goods);
        AddSharedGoodsActivity add = Robolectric.buildActivity(AddSharedGoodsActivity.class,
                shadowOf(shares).getNextStartedActivity()).setup().get();
        // title, content and at least one picture are required
        add.findViewById(R.id.et_add_shared_goods_ensure).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_shared_goods_title)).setText("键盘到了");
        add.findViewById(R.id.et_add_shared_goods_ensure).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_shared_goods_content)).setText("手感很好。");
        add.findViewById(R.id.et_add_shared_goods_ensure).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        // Counted before any publish attempt; the new share is later read at this index, since it
        // is added at the end.
        int before = StandIn.state().shares.size();

        // two pictures from the image selector (several, at most three)
        add.findViewById(R.id.et_add_shared_goods_choose_images).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The selector is asked for at most three pictures.
        assertEquals(3, pick.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        File first = MineTab.picture("first.png");
        File second = MineTab.picture("second.png");
        // The selector's answer is handed back as RESULT_OK with the two paths under EXTRA_RESULT;
        // the form then shows one thumbnail per path.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()))));
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // a first try that the server turns down (the session has expired) publishes nothing
        StandIn.state().tokens.clear();
        add.findViewById(R.id.et_add_shared_goods_ensure).performClick();
        AppTestSupport.idle();
        assertEquals(before, StandIn.state().shares.size());

        // after logging in again the same pictures go once
        AppTestSupport.login("13800000001", "123456");
        add.findViewById(R.id.et_add_shared_goods_ensure).performClick();
        AppTestSupport.idle();
        // The success dialog's positive button closes the form.
        MineTab.confirm();
        assertTrue(add.isFinishing());
        assertEquals(before + 1, StandIn.state().shares.size());
        State.Share sh = StandIn.state().shares.get(before);
        assertEquals(1, sh.userId);
        assertEquals("键盘到了", sh.title);
        assertEquals("手感很好。", sh.desc);
        assertEquals(2, sh.images.size());
        // the user's own pictures stay where they were
        assertTrue(first.exists() && second.exists());
    }
}
