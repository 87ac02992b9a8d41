/*
 * Finishes PayActivity directly when the bound close view is clicked, without any confirmation
 * step.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.view.View;

class PayCloseListener implements View.OnClickListener {

    final PayActivity payActivity;

    PayCloseListener(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onClick(View v) {
        payActivity.finish();
    }
}
