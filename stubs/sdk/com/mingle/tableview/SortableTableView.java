/*
 * Stand-in for the SortableTableView of the sortable table view (SortableTableView library, not served by any
 * registry): a header row above the data rows; a tap on the header of a column that has a comparator sorts the
 * rows by it (ascending, then descending on the next tap) and the sort state view provider marks the column.
 */
package com.mingle.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mingle.tableview.colorizers.TableDataRowColoriser;
import com.mingle.tableview.providers.SortStateViewProvider;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SortableTableView<T> extends LinearLayout {
    private final LinearLayout headerView;
    private final ListView dataView;
    private TableHeaderAdapter headerAdapter;
    private TableDataAdapter<T> dataAdapter;
    private TableDataRowColoriser<? super T> dataRowColoriser;
    private SortStateViewProvider sortStateViewProvider;
    private final Map<Integer, Integer> columnWeights = new HashMap<Integer, Integer>();
    private final Map<Integer, Comparator<? super T>> columnComparators = new HashMap<Integer, Comparator<? super T>>();
    private int sortedColumn = -1;
    private boolean sortedAscending;

    /**
     * Only this constructor is given; the library also has SortableTableView(Context) and
     * SortableTableView(Context, AttributeSet).
     */
    public SortableTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
        setOrientation(VERTICAL);
        headerView = new LinearLayout(context);
        headerView.setOrientation(HORIZONTAL);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dataView = new ListView(context);
        addView(dataView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        renderHeader();
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        dataAdapter.table = this;
        dataView.setAdapter(dataAdapter);
        renderHeader();
    }

    public TableDataAdapter<T> getDataAdapter() {
        return dataAdapter;
    }

    public void setDataRowColoriser(TableDataRowColoriser<? super T> dataRowColoriser) {
        this.dataRowColoriser = dataRowColoriser;
        refreshData();
    }

    public void setHeaderSortStateViewProvider(SortStateViewProvider provider) {
        this.sortStateViewProvider = provider;
        renderHeader();
    }

    public void setColumnWeight(int columnIndex, int columnWeight) {
        columnWeights.put(columnIndex, columnWeight);
        renderHeader();
        refreshData();
    }

    public void setColumnComparator(int columnIndex, Comparator<? super T> comparator) {
        columnComparators.put(columnIndex, comparator);
        renderHeader();
    }

    /** Sorts the rows by the column's comparator; a column without one is left as it is. */
    public void sort(int columnIndex, boolean ascending) {
        Comparator<? super T> comparator = columnComparators.get(columnIndex);
        if (comparator == null) {
            return;
        }
        sortedColumn = columnIndex;
        sortedAscending = ascending;
        if (dataAdapter != null) {
            dataAdapter.sort(ascending ? comparator : Collections.reverseOrder(comparator));
        }
        renderHeader();
    }

    /**
     * The count here comes from the header adapter and the highest index given a weight or
     * comparator, so a comparator on column 3 alone makes 4 columns; in the library the table
     * holds its column count as its own setting.
     */
    int getColumnCount() {
        int count = headerAdapter != null ? headerAdapter.getColumnCount() : 0;
        for (Integer index : columnWeights.keySet()) {
            count = Math.max(count, index + 1);
        }
        for (Integer index : columnComparators.keySet()) {
            count = Math.max(count, index + 1);
        }
        return count;
    }

    int getColumnWeight(int columnIndex) {
        Integer weight = columnWeights.get(columnIndex);
        return weight != null ? weight : 1;
    }

    TableDataRowColoriser<? super T> getDataRowColoriser() {
        return dataRowColoriser;
    }

    private SortState sortState(int columnIndex) {
        if (!columnComparators.containsKey(columnIndex)) {
            return SortState.NOT_SORTABLE;
        }
        if (columnIndex != sortedColumn) {
            return SortState.SORTABLE;
        }
        return sortedAscending ? SortState.SORTED_ASC : SortState.SORTED_DESC;
    }

    private void refreshData() {
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }

    private void renderHeader() {
        headerView.removeAllViews();
        int columns = getColumnCount();
        for (int column = 0; column < columns; column++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(HORIZONTAL);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            View header = headerAdapter != null ? headerAdapter.getHeaderView(column, cell) : null;
            if (header != null) {
                cell.addView(header, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            SortState state = sortState(column);
            int indicator = sortStateViewProvider != null ? sortStateViewProvider.getSortStateViewResource(state) : 0;
            if (indicator != 0) {
                ImageView arrow = new ImageView(getContext());
                arrow.setImageResource(indicator);
                cell.addView(arrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (state != SortState.NOT_SORTABLE) {
                final int columnIndex = column;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sort(columnIndex, columnIndex != sortedColumn || !sortedAscending);
                    }
                });
            }
            headerView.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    getColumnWeight(column)));
        }
    }
}
