/*
 * Closes the gift personal info screen when the clicked view fires, by finishing the held
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.view.View;

class GiftPersonalInfoCloseListener implements View.OnClickListener {
    final GiftPersonalInfoActivity activity;

    GiftPersonalInfoCloseListener(GiftPersonalInfoActivity ctx){
        activity = ctx;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
