/*
 * Stand-in for toolkit.SimpleTableHeaderAdapter of the sortable table view (SortableTableView library, not served by
 * any registry): one text header per column.
 */
package com.mingle.tableview.toolkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mingle.tableview.TableHeaderAdapter;

public class SimpleTableHeaderAdapter extends TableHeaderAdapter {
    private final String[] headers;
    private int textColor = Color.BLACK;
    private int textSize = 18;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        super(context);
        this.headers = headers;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public View getHeaderView(int columnIndex, ViewGroup parentView) {
        TextView textView = new TextView(getContext());
        if (columnIndex < headers.length) {
            textView.setText(headers[columnIndex]);
        }
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setPadding(20, 30, 20, 30);
        return textView;
    }
}
