/*
 * Shows the safety settings screen: a modify-password entry wired to SafetyModifyPasswordListener,
 * a bind-phone entry wired to SafetyVerifyListener, and a toolbar whose back button uses
 * SafetyBackListener. The phone number stored in UserSession drives both gates here. onResume
 * hides the password entry when the number is missing, and checkThirdPartyLogin refuses with a
 * toast when it is present.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

public class SafetySettingActivity extends BaseActivity {

    private TextView modifyPasswordView;
    private TextView bindPhoneView;

    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety_setting;
    }

    @Override
    protected void initViews() {
        initToolbar();

        findView(R.id.tv_modify_pw).setOnClickListener(new SafetyModifyPasswordListener(this));
        findView(R.id.tv_bind_phone).setOnClickListener(new SafetyVerifyListener(this));

    }

    // 非第三方登录用户时给出提示并返回 true
    final boolean checkThirdPartyLogin() {
        // When isNullString is false for the session phone number, the toast is shown and true is
        // returned. Otherwise nothing is shown and the result is false.
        if (!StringUtil.isNullString(UserSession.getInstance().getPhoneNumber())) {
            ToastUtil.showToast(this, "该功能目前只适用于第三方登录用户");
            return true;
        }
        return false;
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.safety_setting_title));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new SafetyBackListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and hides the password entry whenever the phone number is null or
        // empty. Nothing here makes the entry visible again.
        if (StringUtil.isNullString(UserSession.getInstance().getPhoneNumber())) {
            findView(R.id.tv_modify_pw).setVisibility(View.GONE);
        }
    }
}
