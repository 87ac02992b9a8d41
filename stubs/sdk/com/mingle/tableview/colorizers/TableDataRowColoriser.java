/*
 * Stand-in for the TableDataRowColoriser of the sortable table view (SortableTableView library, not served by any
 * registry): the background colour of a data row.
 */
package com.mingle.tableview.colorizers;

public interface TableDataRowColoriser<T> {
    int getRowColor(int rowIndex, T rowData);
}
