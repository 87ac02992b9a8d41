/*
 * Stand-in for the TableHeaderAdapter of the sortable table view (SortableTableView library, not served by any
 * registry): makes the header view of each column.
 */
package com.mingle.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TableHeaderAdapter {
    private final Context context;

    public TableHeaderAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The number of columns this adapter has headers for (0 if it does not know). */
    public int getColumnCount() {
        return 0;
    }

    public abstract View getHeaderView(int columnIndex, ViewGroup parentView);
}
