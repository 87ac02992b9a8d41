/*
 * Finishes ShareDetailsActivity when the bound close view is clicked; it holds only that activity
 * reference and keeps no other state.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.view.View;

class ShareDetailsCloseListener implements View.OnClickListener {

    final ShareDetailsActivity shareDetailsActivity;

    ShareDetailsCloseListener(ShareDetailsActivity shareDetailsActivity) {
        this.shareDetailsActivity = shareDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        shareDetailsActivity.finish();
    }
}
