/*
 * Handles a tap in the hot city list by storing the tapped city's name and returning it under the
 * "city" extra with RESULT_OK, then closing.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.app.Activity;
import android.content.Intent;

import cn.talvirix.sse309.flyjourney.model.CityItem;
import cn.talvirix.sse309.flyjourney.ui.adapter.HotCityAdapter;

class LocationCityPickListener implements HotCityAdapter.OnItemClickListener {
    final LocationActivity activity;

    LocationCityPickListener(LocationActivity ctx){
        activity = ctx;
    }

    @Override
    public void onItemClick(int position, Object data) {
        CityItem city = (CityItem) data;
        activity.currentCity = city.getName();
        Intent intent = new Intent();
        intent.putExtra("city", activity.currentCity);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
