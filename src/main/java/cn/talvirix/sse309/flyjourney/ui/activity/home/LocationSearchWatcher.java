/*
 * Watches the city search box and, after each edit, either filters cities by the trimmed text and
 * shows the search results, or returns to the hot city view when the text is blank.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LocationSearchWatcher implements TextWatcher {
    final LocationActivity activity;

    LocationSearchWatcher(LocationActivity ctx){
        activity = ctx;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming means input of only spaces counts as empty and shows the hot cities.
        activity.keyword = editable.toString().trim();
        if (!activity.keyword.equals("")) {
            // Filtering runs before the results list is made visible, so it appears with matches
            // for the new keyword.
            activity.filterCities();
            activity.hotCityLayout.setVisibility(View.GONE);
            activity.searchCityRecycler.setVisibility(View.VISIBLE);
        } else {
            activity.hotCityLayout.setVisibility(View.VISIBLE);
            activity.searchCityRecycler.setVisibility(View.GONE);
        }
    }
}
