/*
 * Stand-in for toolkit.SortStateViewProviders of the sortable table view (SortableTableView library, not served by
 * any registry): ready-made sort state indicators.
 */
package com.mingle.tableview.toolkit;

import com.mingle.tableview.SortState;
import com.mingle.tableview.providers.SortStateViewProvider;

public final class SortStateViewProviders {
    /** Light arrows (the platform's float arrows): up when sorted ascending, down when descending. */
    public static SortStateViewProvider brightArrows() {
        return new SortStateViewProvider() {
            @Override
            public int getSortStateViewResource(SortState state) {
                switch (state) {
                    case SORTED_ASC:
                        return android.R.drawable.arrow_up_float;
                    case SORTED_DESC:
                        return android.R.drawable.arrow_down_float;
                    default:
                        return 0;
                }
            }
        };
    }
}
