/*
 * Empties the city search box when its clear control is tapped.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.view.View;

class LocationClearListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationClearListener(LocationActivity ctx){
        activity = ctx;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
    }
}
