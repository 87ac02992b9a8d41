/*
 * Forwards a tap on a join record row to JoinRecordAdapter's item listener, handing over the bound
 * position and FlightDetail. When no listener has been set the tap is ignored.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.FlightDetail;

class JoinRecordClickListener implements View.OnClickListener {
    final JoinRecordAdapter adapter;
    final int position;
    final FlightDetail joinRecord;

    JoinRecordClickListener(JoinRecordAdapter adapter, int position, FlightDetail joinRecord) {
        this.adapter = adapter;
        this.position = position;
        this.joinRecord = joinRecord;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, joinRecord);
        }
    }
}
