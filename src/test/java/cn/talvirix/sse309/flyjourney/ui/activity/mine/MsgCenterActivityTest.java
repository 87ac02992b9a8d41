/*
 * Checks the unread badge on the message centre entry of the Mine tab. The badge shows the seed's
 * count of unread messages, and the list screen shows those messages. After coming back to the
 * tab, the badge is hidden, because opening the list marks them read.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.view.BadgeView;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login("13800000001", "123456");
    }

    /** The badge on the entry is the last one put on it (each new count wraps the entry again). */
    private static BadgeView badge(View entry) {
        // Reads child 1 of the entry's parent; when that slot holds no BadgeView this returns
        // null, and the assertions then fail on it.
        ViewGroup box = (ViewGroup) entry.getParent();
        return box.getChildAt(1) instanceof BadgeView ? (BadgeView) box.getChildAt(1) : null;
    }

    @Test
    public void unreadMessagesBadgeTheEntryAreListedAndThenRead() throws Exception {
        View entry = tab.view(R.id.tv_msg_center);
        // 小明 won two stages of the seed: two unread messages
        assertEquals("2", badge(entry).getText().toString());
        assertEquals(View.VISIBLE, badge(entry).getVisibility());

        MsgCenterActivity screen = Robolectric.buildActivity(MsgCenterActivity.class,
                tab.click(R.id.tv_msg_center, MsgCenterActivity.class)).setup().get();
        AppTestSupport.idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_msg_record_tip).getVisibility());
        // Takes the first child of the list directly, which needs the list to have laid out a row
        // after setup and idle.
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.tv_item_message_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("移动电源"));

        // listed means read: back on the tab the badge is gone
        tab.comeBack();
        assertEquals(View.GONE, badge(entry).getVisibility());
    }
}
