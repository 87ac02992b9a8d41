/*
 * Click listener that finishes the LuckyRuleActivity it holds, closing that screen on any click.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class LuckyRuleFinishListener implements View.OnClickListener {
    final LuckyRuleActivity activity;

    LuckyRuleFinishListener(LuckyRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
