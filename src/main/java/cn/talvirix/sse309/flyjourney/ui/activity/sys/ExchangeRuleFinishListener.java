/*
 * Click listener that closes the ExchangeRuleActivity it was built with by calling finish on every
 * click.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class ExchangeRuleFinishListener implements View.OnClickListener {
    final ExchangeRuleActivity activity;

    ExchangeRuleFinishListener(ExchangeRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
