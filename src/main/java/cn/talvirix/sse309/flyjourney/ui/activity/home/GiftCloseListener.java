/*
 * Closes the gift screen when the clicked view fires, by finishing the activity it holds.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.view.View;

class GiftCloseListener implements View.OnClickListener {
    final GiftActivity activity;

    GiftCloseListener(GiftActivity ctx){
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
