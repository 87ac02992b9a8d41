/*
 * Drives the three-step province, city, area picker. Each selection goes to the handler for the
 * current level, which is then advanced, so the first tap picks a province and the next a city.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.ui.adapter.LocationAdapter;

class LocationPickStepListener implements LocationAdapter.OnLocationSelectListener {
    final ChooseLocationActivity outer;

    LocationPickStepListener(ChooseLocationActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onLocationSelect(int position) {
        // 0: 省, 1: 市, 2: 区
        if (outer.level == 0) {
            outer.onProvinceSelected(position);
            outer.level = 1;
        } else if (outer.level == 1) {
            outer.onCitySelected(position);
            outer.level = 2;
        } else if (outer.level == 2) {
            outer.onAreaSelected(position);
        }
    }
}
