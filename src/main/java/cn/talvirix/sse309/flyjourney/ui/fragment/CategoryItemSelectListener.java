/*
 * Reacts to a choice in the goods fragment's category spinner by storing the matching option's
 * type id as sortId and then starting a refresh; the position must index into sortOptions.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商品分类选择事件触发器
 */
class CategoryItemSelectListener implements AdapterView.OnItemSelectedListener {
    final GoodsFragment fragment;

    CategoryItemSelectListener(GoodsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.sortId = fragment.sortOptions.get(position).getTypeId();
        fragment.refreshLayout.beginRefreshing();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // 未选择时
    }
}
