/*
 * Passes a tap on a hot city row to HotCityAdapter's item listener with the position and CityItem
 * captured at bind time. A missing listener makes the tap a no-op.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.CityItem;

class HotCityClickListener implements View.OnClickListener {
    final HotCityAdapter adapter;
    final int position;
    final CityItem city;

    HotCityClickListener(HotCityAdapter adapter, int position, CityItem city) {
        this.adapter = adapter;
        this.position = position;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, city);
        }
    }
}
