package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ThirdLoginRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.ModifyPasswordActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.SendVerifyCodeActivity;

@RunWith(RobolectricTestRunner.class)
public class SafetySettingActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /** Mine tab's toolbar menu, then the settings entry 账号与安全, as the app reaches the screen. */
    private static SafetySettingActivity open() throws Exception {
        MineTab tab = new MineTab();
        Toolbar bar = (Toolbar) tab.view(R.id.toolbar);
        shadowOf(tab.main.get()).clearNextStartedActivities();
        bar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(tab.main.get()).getNextStartedActivity()).setup().get();
        PreferenceFragment list = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.rl_setting_container);
        Preference safety = list.findPreference(settings.getString(R.string.safety_setting));
        safety.getOnPreferenceClickListener().onPreferenceClick(safety);
        SafetySettingActivity screen = Robolectric.buildActivity(SafetySettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        return screen;
    }

    private static String next(SafetySettingActivity screen) {
        Intent i = shadowOf(screen).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void aPhoneUserChangesThePasswordButBindsNoPhone() throws Exception {
        AppTestSupport.login("13800000001", "123456");
        SafetySettingActivity screen = open();
        screen.findViewById(R.id.tv_modify_pw).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), next(screen));
        screen.findViewById(R.id.tv_bind_phone).performClick();
        assertEquals("该功能目前只适用于第三方登录用户", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }

    @Test
    public void aThirdPartyUserBindsAPhone() throws Exception {
        new PostQueryTask<>(null).execute(new ThirdLoginRequest("阿青", "", "qq-0001", 1));
        AppTestSupport.idle();
        SafetySettingActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_modify_pw).getVisibility());
        screen.findViewById(R.id.tv_bind_phone).performClick();
        Intent verify = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(2, verify.getIntExtra("From_activity", 0));
    }
}
