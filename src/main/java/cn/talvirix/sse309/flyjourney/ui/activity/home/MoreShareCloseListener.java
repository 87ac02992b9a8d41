/*
 * Closes the more-shares screen when the toolbar navigation is tapped, by finishing the activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.view.View;

class MoreShareCloseListener implements View.OnClickListener {
    final MoreShareActivity activity;

    MoreShareCloseListener(MoreShareActivity ctx){
        activity = ctx;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
