/*
 * On a choice in the latest list's sort spinner, stores the matching sortTypes entry's type id as
 * selectedSortId and starts a refresh, which sends a new request from offset 0 with that sort.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 排序条件显示切换
 */
class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
    final LatestFragment fragment;

    SortSpinnerListener(LatestFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedSortId = fragment.sortTypes.get(position).getTypeId();
        fragment.refreshLayout.beginRefreshing();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
