/*
 * Closes ModifyPasswordActivity when the attached view is clicked, by calling finish on the
 * activity it was constructed with.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class ModifyPasswordCloseListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordCloseListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
