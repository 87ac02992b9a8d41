/*
 * Toolbar menu handler that MineFragment attaches in initToolbar: any menu item opens
 * SettingActivity through the fragment's openActivity, and returning true marks the click as
 * consumed.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.talvirix.sse309.flyjourney.ui.activity.mine.SettingActivity;

class SettingMenuListener implements Toolbar.OnMenuItemClickListener {
    final MineFragment fragment;

    SettingMenuListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        fragment.openActivity(SettingActivity.class);

        return true;
    }
}
