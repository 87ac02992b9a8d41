/*
 * Stand-in for toolkit.TableDataRowColorizers of the sortable table view (SortableTableView library, not served by
 * any registry): ready-made row colorisers.
 */
package com.mingle.tableview.toolkit;

import com.mingle.tableview.colorizers.TableDataRowColoriser;

public final class TableDataRowColorizers {
    /** Rows 0, 2, 4 ... get colorEven, the others colorOdd. */
    public static <T> TableDataRowColoriser<T> alternatingRows(final int colorEven, final int colorOdd) {
        return new TableDataRowColoriser<T>() {
            @Override
            public int getRowColor(int rowIndex, T rowData) {
                return rowIndex % 2 == 0 ? colorEven : colorOdd;
            }
        };
    }
}
