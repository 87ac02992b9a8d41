/*
 * Closes the ad details screen when the clicked view fires, by finishing the activity it was
 * given.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.view.View;

class AdDetailsCloseListener implements View.OnClickListener {
    final AdDetailsActivity activity;

    AdDetailsCloseListener(AdDetailsActivity ctx){
        activity = ctx;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
