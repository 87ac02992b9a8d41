/*
 * Stand-in for the TableDataAdapter of the sortable table view (SortableTableView library, not served by any
 * registry): holds the rows and makes the view of each cell; the table lays the cells of a row side by side.
 */
package com.mingle.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.List;

public abstract class TableDataAdapter<T> extends ArrayAdapter<T> {
    /** The table showing this adapter, set by SortableTableView.setDataAdapter. */
    SortableTableView<T> table;

    public TableDataAdapter(Context context, List<T> data) {
        super(context, 0, data);
    }

    public T getRowData(int rowIndex) {
        return getItem(rowIndex);
    }

    public abstract View getCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int columns = table != null ? table.getColumnCount() : 0;
        for (int column = 0; column < columns; column++) {
            View cell = getCellView(position, column, row);
            if (cell == null) {
                cell = new View(getContext());
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    table.getColumnWeight(column)));
        }
        if (table != null && table.getDataRowColoriser() != null) {
            row.setBackgroundColor(table.getDataRowColoriser().getRowColor(position, getRowData(position)));
        }
        return row;
    }
}
