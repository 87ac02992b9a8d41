/*
 * Passes a tap on a search result city row to SearchCityAdapter's item listener with the captured
 * position and CityItem. It is ignored when no listener is set.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.CityItem;

class SearchCityClickListener implements View.OnClickListener {
    final SearchCityAdapter adapter;
    final int position;
    final CityItem city;

    SearchCityClickListener(SearchCityAdapter adapter, int position, CityItem city) {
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
