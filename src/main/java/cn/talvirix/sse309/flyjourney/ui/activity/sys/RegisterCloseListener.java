/*
 * Closes RegisterActivity when the attached view is clicked, by calling finish on the held
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
