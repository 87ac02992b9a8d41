/*
 * Measures the grid from its first item only, so it gets a fixed height and can sit inside a
 * scrolling parent.
 */
package cn.talvirix.sse309.flyjourney.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvirix.sse309.flyjourney.util.DisplayUtil;

/**
 * 放在滚动视图中的网格：高度为 行数 × (首项高度 + 行间距dp)，宽度取父布局给出的宽度
 */
public class GridSpanLayoutManager extends GridLayoutManager {
    private int rowCount;
    private int rowSpacing;

    public GridSpanLayoutManager(Context context, int spanCount, int rowCount, int rowSpacingDp) {
        super(context, spanCount);
        this.rowCount = rowCount;
        this.rowSpacing = DisplayUtil.dip2px(context, rowSpacingDp);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // With no items there is nothing to measure, so the default measurement is used.
            return;
        }
        View view = recycler.getViewForPosition(0);
        measureChild(view, 0, 0);
        int width = View.MeasureSpec.getSize(widthSpec);
        // For example, rowCount 3, a first item 100px high and a spacing that comes out as 20px
        // give 3 × 120 = 360px; the item count does not change the height.
        int height = rowCount * (view.getMeasuredHeight() + rowSpacing);
        recycler.recycleView(view);
        setMeasuredDimension(width, height);
    }
}
