/*
 * Passes a tap on a location row to the adapter's select listener with the row position captured
 * at bind time; with no listener set, the tap is ignored.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

class LocationClickListener implements View.OnClickListener {

    final LocationAdapter adapter;
    final int position;
    LocationClickListener(LocationAdapter locationadapter, int i) {
        this.adapter = locationadapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.onLocationSelect(position);
        }
    }
}
