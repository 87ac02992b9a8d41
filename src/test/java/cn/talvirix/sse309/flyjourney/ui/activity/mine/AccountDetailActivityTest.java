/*
 * Tests the account detail screen, reached through the mine tab. The MineTab rule's click returns
 * the intent that the account-detail entry starts, and that intent builds the screen. After login
 * and idle the screen shows two tabs, and its first fragment is a ConsumeRecordFragment. That
 * fragment's SortableCarTableView has no rows.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.thirdpart.tableview.SortableCarTableView;
import cn.talvirix.sse309.flyjourney.ui.fragment.record.ConsumeRecordFragment;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    /**
     * A JUnit rule is created anew for each test. click takes the view id to tap and the activity
     * class it expects, and returns an Intent for buildActivity.
     */
    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        // Login runs before the click, so the mine tab opens the account detail as a logged-in
        // user.
        AppTestSupport.login("13800000001", "123456");
    }

    /** No request of the app returns account records: both record tables stay empty. */
    @Test
    public void accountDetailShowsItsTwoRecordTabs() throws Exception {
        AccountDetailActivity screen = Robolectric.buildActivity(AccountDetailActivity.class,
                tab.click(R.id.tv_account_detail, AccountDetailActivity.class)).setup().get();
        AppTestSupport.idle();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tablayout_account_detail);
        assertEquals(2, tabs.getTabCount());
        assertEquals("消费记录", tabs.getTabAt(0).getText().toString());
        assertEquals("充值记录", tabs.getTabAt(1).getText().toString());
        // Fragment 0 in the support fragment manager is the consume-records tab, which matches the
        // first tab label.
        Fragment consume = screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals(ConsumeRecordFragment.class, consume.getClass());
        SortableCarTableView table = (SortableCarTableView) consume.getView().findViewById(R.id.table_record);
        assertEquals(0, table.getDataAdapter().getCount());
    }
}
