/*
 * Calls finish on AccountDetailActivity when the attached view is clicked; the clicked view is not
 * examined.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final AccountDetailActivity activity;

    FinishClickListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
