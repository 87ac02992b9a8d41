/*
 * Opens the verification code screen from safety settings, but only when the activity's
 * checkThirdPartyLogin returns false.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;
import android.view.View;

import cn.talvirix.sse309.flyjourney.ui.activity.sys.SendVerifyCodeActivity;

/**
 * 安全设置，选择验证方式
 *
 */

class SafetyVerifyListener implements View.OnClickListener {

    final SafetySettingActivity owner;

    SafetyVerifyListener(SafetySettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.checkThirdPartyLogin()) {
            Bundle bundle = new Bundle();
            // The target screen receives the integer 2 under the key From_activity.
            bundle.putInt("From_activity", 2);
            owner.jumpWithBundle(SendVerifyCodeActivity.class, bundle);
        }
    }

}
