/*
 * Closes the safety settings screen when the back view is clicked, by finishing the owning
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 *安全设置按键
 *
 */

class SafetyBackListener implements View.OnClickListener {

    final SafetySettingActivity owner;

    SafetyBackListener(SafetySettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
