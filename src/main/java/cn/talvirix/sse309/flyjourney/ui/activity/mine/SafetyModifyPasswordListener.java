/*
 * Opens the password change screen from safety settings when the view is clicked, using the
 * activity's jumpTo helper.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.ui.activity.sys.ModifyPasswordActivity;

/**
 *修改密码
 *
 */

class SafetyModifyPasswordListener implements View.OnClickListener {

    final SafetySettingActivity owner;

    SafetyModifyPasswordListener(SafetySettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.jumpTo(ModifyPasswordActivity.class);
    }
}
