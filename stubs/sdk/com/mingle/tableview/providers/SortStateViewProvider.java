/*
 * Stand-in for the SortStateViewProvider of the sortable table view (SortableTableView library, not served by any
 * registry): the drawable shown beside a header for its column's sort state.
 */
package com.mingle.tableview.providers;

import com.mingle.tableview.SortState;

public interface SortStateViewProvider {
    /** A drawable resource id, or 0 for none. */
    int getSortStateViewResource(SortState state);
}
