/*
 * Closes UserProtocolActivity when the attached view is clicked.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class UserProtocolCloseListener implements View.OnClickListener {
    final UserProtocolActivity activity;

    UserProtocolCloseListener(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
