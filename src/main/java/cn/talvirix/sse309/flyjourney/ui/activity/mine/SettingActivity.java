/*
 * Hosts SettingFragment inside rl_setting_container and gives the screen a toolbar titled from
 * title_setting, whose navigation button is handled by SettingBackListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.Toolbar;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        // add() places a new fragment without removing any existing one, and commit() schedules
        // the transaction rather than running it immediately.
        getFragmentManager().beginTransaction().add(R.id.rl_setting_container, new SettingFragment()).commit();

        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_setting));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new SettingBackListener(this));

    }

}
