/*
 * Click listener that submits a password change on the ModifyPasswordActivity only after its
 * validateInput check returns true.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            activity.submitPasswordChange();
        }
    }
}
