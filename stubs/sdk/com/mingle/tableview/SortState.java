/*
 * Stand-in for the SortState of the sortable table view (SortableTableView library, not served by any registry):
 * the sort state of one column.
 */
package com.mingle.tableview;

public enum SortState {
    NOT_SORTABLE, SORTABLE, SORTED_ASC, SORTED_DESC
}
