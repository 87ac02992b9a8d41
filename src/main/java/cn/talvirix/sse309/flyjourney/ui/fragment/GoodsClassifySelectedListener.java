/*
 * Reacts to the goods classify spinner by storing the chosen category's type id in GoodsFragment
 * and starting a refresh, which reloads from offset 0.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class GoodsClassifySelectedListener implements AdapterView.OnItemSelectedListener {
    final GoodsFragment fragment;

    GoodsClassifySelectedListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The guard skips the initial placeholder entry that the spinner shows while classifyList
        // is still empty.
        if (fragment.classifyList.size() > 0) {
            // Spinner position i is used directly as an index into classifyList. This works
            // because updateClassifyFilter fills the adapter from that list in the same order.
            fragment.classifyId = fragment.classifyList.get(i).getTypeId();
            fragment.refreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
