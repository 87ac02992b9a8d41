package cn.talvirix.sse309.flyjourney.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.appconfig.AppData;
import cn.talvirix.sse309.flyjourney.util.Logger;

public class ItemLimitLayoutManager extends LinearLayoutManager {

    private int maxItems;

    public ItemLimitLayoutManager(Context context, int maxItems) {
        super(context);
        setAutoMeasureEnabled(false);
        this.maxItems = maxItems;
    }

    public ItemLimitLayoutManager(Context context,
                                  int orientation, boolean reverseLayout, int maxItems) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(false);
        this.maxItems = maxItems;
    }

    // Measures at most maxItems children: full width, summed height of the items
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        // Stops at maxItems, at the end of the list or at the first null child, whichever comes
        // first; with maxItems of 0 only the spacing is added.
        for (int i = 0; i < maxItems && i < state.getItemCount() && recycler.getViewForPosition(i) != null; i++) {
            View view = recycler.getViewForPosition(i);
            measureChild(view, 0, 0);
            // Width comes from the spec alone, so it stays 0 when no child is measured.
            width = View.MeasureSpec.getSize(widthSpec);
            // Heights are summed, e.g. three 48px items give 144px before spacing.
            height += view.getMeasuredHeight();
            Logger.info("LinearLayoutManager__EACH:", ""+view.getMeasuredHeight());
        }

        Logger.info("LinearLayoutManager:", ""+height);
        // Add the keyline spacing above and below the items
        int Height = height + 2*AppData.getInstance().getResources().getDimensionPixelOffset(R.dimen.keyline_1_minus_8dp);
        setMeasuredDimension(width, Height);
    }
}
