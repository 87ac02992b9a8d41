/*
 * Closes the settings screen when the back view is clicked, by finishing the owning activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 *设置按键
 *
 */

class SettingBackListener implements View.OnClickListener {

    final SettingActivity owner;

    SettingBackListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
