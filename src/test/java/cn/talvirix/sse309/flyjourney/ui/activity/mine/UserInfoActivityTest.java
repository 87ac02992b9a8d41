/*
 * Drives the user profile screens under Robolectric with a logged-in user. The first test opens
 * the profile from the mine tab and checks the fields shown. It then goes to the editor through
 * the options menu, and the saved changes are read back from StandIn.state(). The second test
 * builds the editor with no intent and installs a fixed BDLocation through LocationClient, so the
 * region picker's located address becomes the hometown. setUp starts AppTestSupport first and then
 * logs in, so each test begins with that user's session.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.State;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * The MineTab rule's click returns the Intent the mine tab starts for a view, and this test
     * builds that Intent into the real activity; its static picture and confirm helpers are used
     * further down.
     */
    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login("13900000002", "abcdef");
    }

    /**
     * Works for EditText fields too, since EditText is a TextView; an id that is not a TextView
     * fails with a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileIsShownThenEditedWithANewPortrait() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                tab.click(R.id.ll_user_info, UserInfoActivity.class)).setup().get();
        AppTestSupport.idle();
        assertEquals("小红", text(info, R.id.tv_edit_username));
        assertEquals("女", text(info, R.id.tv_personal_info_gender));
        assertEquals("深圳市南山区", text(info, R.id.tv_personal_info_present_address));
        assertEquals("广东潮州", text(info, R.id.tv_personal_info_hometown));
        assertEquals("13900000002", text(info, R.id.tv_personal_info_phone));

        // The edit action lives in the options menu, so it is clicked through the shadow, and the
        // Intent it starts is built into EditUserInfoActivity.
        shadowOf(info).clickMenuItem(R.id.action_edit_user_info);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        AppTestSupport.idle();
        assertEquals("女", text(edit, R.id.tv_personal_info_gender));
        EditText phone = (EditText) edit.findViewById(R.id.et_personal_info_phone);
        assertEquals("13900000002", phone.getText().toString());

        // a required field left empty: nothing is sent
        phone.setText("");
        edit.findViewById(R.id.btn_personal_info_save).performClick();
        AppTestSupport.idle();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        // The user is still found under the old number, so the refused save changed nothing in the
        // stored record.
        assertEquals("13900000002", StandIn.state().user("13900000002").telephone);

        // a new signature and a portrait picked in the image selector (single mode)
        phone.setText("13900000003");
        ((EditText) edit.findViewById(R.id.et_personal_info_signature)).setText("天天开心");
        edit.findViewById(R.id.iv_edit_user_portrait).performClick();
        // getNextStartedActivityForResult removes the request it returns, which is why the second
        // portrait click below yields a fresh one to read.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // -1 as the default means a missing extra fails the assert instead of passing as 0.
        assertEquals(0, pick.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, -1));
        // a file that is no picture is passed over; the picture itself is left as it was
        File notPicture = new File(edit.getCacheDir(), "notes.png");
        // Three arbitrary bytes under a .png name, so only the content, not the extension, marks
        // this file as no picture.
        Files.write(notPicture.toPath(), new byte[]{1, 2, 3});
        // receiveResult hands the editor a RESULT_OK reply carrying just this one path in
        // EXTRA_RESULT, as the selector would.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(notPicture.getPath()))));
        edit.findViewById(R.id.iv_edit_user_portrait).performClick();
        pick = shadowOf(edit).getNextStartedActivityForResult();
        File photo = MineTab.picture("portrait.png");
        byte[] picked = Files.readAllBytes(photo.toPath());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The picked file's bytes are compared before and after the result, so rewriting the
        // chosen file in place fails the test.
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));

        edit.findViewById(R.id.btn_personal_info_save).performClick();
        AppTestSupport.idle();
        // Saving asks for confirmation; MineTab.confirm answers it, and only then is the editor
        // expected to be finishing.
        MineTab.confirm();
        assertTrue(edit.isFinishing());

        State.User u = StandIn.state().user("13900000002");
        assertEquals("天天开心", u.sign);
        assertEquals("13900000003", u.telephone);
        // the gender shown and not changed is kept
        assertEquals(2, u.sex);
        // The actual dir is passed as the failure message. The dir must lie under the portrait
        // upload path, which shows the new picture was uploaded.
        assertTrue(u.portrait.dir, u.portrait.dir.startsWith("/upload/portrait/"));
    }

    /** SettingFragment opens the editor directly; the hometown comes from the region picker's located address. */
    @Test
    public void hometownIsTakenFromTheLocatedAddress() throws Exception {
        // A network-type fix with province, city and district set; the picker is expected to join
        // them as 四川省 + 成都市 + 武侯区.
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeNetWorkLocation);
        here.setProvince("四川省");
        here.setCity("成都市");
        here.setDistrict("武侯区");
        LocationClient.setLocation(here);
        try {
            // The editor gets no intent here. The present address asserted at the end shows it
            // still filled from the session user and that only the hometown changed.
            EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
            AppTestSupport.idle();
            edit.findViewById(R.id.tv_personal_info_hometown).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
            ChooseLocationActivity picker = Robolectric.buildActivity(ChooseLocationActivity.class, asked.intent)
                    .setup().get();
            AppTestSupport.idle();
            TextView located = (TextView) picker.findViewById(R.id.tv_location_detail);
            assertEquals("四川省成都市武侯区", located.getText().toString());
            located.performClick();
            assertTrue(picker.isFinishing());
            // Activities built separately are not linked by Robolectric, so the picker's result
            // code and intent are passed to the editor by hand.
            shadowOf(edit).receiveResult(asked.intent, shadowOf(picker).getResultCode(),
                    shadowOf(picker).getResultIntent());
            assertEquals("四川省成都市武侯区", text(edit, R.id.tv_personal_info_hometown));
            assertEquals("深圳市南山区", text(edit, R.id.tv_personal_info_present_address));
        } finally {
            // setLocation is static, so the fix is cleared here even when an assert fails;
            // otherwise later tests would see it.
            LocationClient.setLocation(null);
        }
    }
}
