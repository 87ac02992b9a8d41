/*
 * Fills the hot city list from the server's city list response and redraws it, or shows a toast on
 * failure.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.CityListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class LocationDataCallback implements PostQueryTask.PostCallback<CityListResponse> {
    final LocationActivity activity;

    LocationDataCallback(LocationActivity ctx){
        activity = ctx;
    }

    @Override
    public void onResult(CityListResponse result) {
        if (result != null) {
            if (1 == result.getResultCode()) {
                // The list is cleared first, so each successful response replaces the hot cities
                // rather than adding to them.
                activity.hotCities.clear();
                activity.hotCities.addAll(result.getCityList());
                activity.hotCityAdapter.notifyDataSetChanged();
            } else {
                // On a non-success code the existing list is left as it was.
                ToastUtil.showToast(activity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
