package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightRecord;
import standin.StandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class MySignInActivityTest {

    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login("13800000001", "123456");
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps the submit button and waits until any request and its answer have finished.
     */
    private static void submit(SignCampusActivity form) {
        form.findViewById(R.id.btn_ensure_sign_in).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void campusesAreListedAndOneIsSignedUpFor() throws Exception {
        MySignInActivity list = Robolectric.buildActivity(MySignInActivity.class,
                tab.click(R.id.tv_sign_in, MySignInActivity.class)).setup().get();
        AppTestSupport.idle();
        ExpandableListView campuses = (ExpandableListView) list.findViewById(R.id.expandable_listview);
        ExpandableListAdapter adapter = campuses.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Groups and children are FlightRecord objects. Child 1 of group 0 is the point that is
        // opened below; group 1 has one child.
        assertEquals("大学城校区", ((FlightRecord) adapter.getGroup(0)).getName());
        assertEquals("西区报名点", ((FlightRecord) adapter.getChild(0, 1)).getName());
        assertEquals(1, adapter.getChildrenCount(1));

        // a sub-campus opens its sign-up form
        campuses.expandGroup(0);
        campuses.performItemClick(null, campuses.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        SignCampusActivity form = Robolectric.buildActivity(SignCampusActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppTestSupport.idle();
        assertEquals("西区报名点", ((TextView) form.findViewById(R.id.tv_sign_in_campus_name)).getText().toString());
        assertEquals("每周日 9:00-17:00",
                ((TextView) form.findViewById(R.id.tv_sign_in_campus_desc)).getText().toString());

        // each field is checked before anything is sent
        submit(form);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_sign_in_campus_my_name, "王小明");
        set(form, R.id.et_sign_in_campus_my_card_id, "44010619900101");
        submit(form);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_sign_in_campus_my_card_id, "44010619900101123X");
        set(form, R.id.et_sign_in_campus_my_phone, "12800000001");
        submit(form);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_sign_in_campus_my_phone, "13800000001");
        submit(form);
        assertEquals("请输入幸运号码", ShadowToast.getTextOfLatestToast());
        // No sign-up has reached the server while any check fails.
        assertTrue(StandIn.state().signUps.isEmpty());

        set(form, R.id.et_sign_in_campus_my_award_id, "10000005");
        submit(form);
        // On success, the dialog title names the campus that was signed up for.
        assertEquals("您已成功报名西区报名点", MineTab.dialogTitle());
        MineTab.confirm();
        assertTrue(form.isFinishing());
        State.SignUp s = StandIn.state().signUps.get(0);
        // Campus id 3 is the seed's id for the sub-campus that was clicked.
        assertEquals(3, s.campusId);
        assertEquals(1, s.userId);
        assertEquals("王小明", s.name);
        assertEquals("44010619900101123X", s.cardNum);
        assertEquals("13800000001", s.phoneNum);
        assertEquals("10000005", s.luckyNum);
    }
}
