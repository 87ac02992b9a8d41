/*
 * Backs a spinner whose list mixes section headers with selectable filter entries, each kept as a
 * FilterItem in insertion order. Callers fill it through add and addHeader, and use clear to start
 * over. The closed spinner shows only the label through getView. The open list uses
 * getDropDownView to show headers with a divider and entries with an optional coloured dot.
 * Headers report themselves disabled through isEnabled so they can't be picked, and out-of-range
 * positions read as a non-header with an empty label and colour 0.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Pixel size of the colour dot, read from resources the first time updateLabel needs it; 0
     * means not yet loaded.
     */
    private int dotSize;

    /**
     * Headers and entries share this one list, so positions count both: after addHeader("A") and
     * then two add calls, the entries sit at positions 1 and 2.
     */
    private List<FilterItem> items = new ArrayList<FilterItem>();

    public FilterAdapter(Context c) {
        this.context = c;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear() {
        items.clear();
    }

    public void add(String value, String label, boolean checked, int color) {
        items.add(new FilterItem(false, value, label, checked, color));
    }

    public void addHeader(String label) {
        // Headers get an empty value, are never checked and have colour 0, so no dot is drawn for
        // them.
        items.add(new FilterItem(true, "", label, false, 0));
    }

    public int getCount() {
        return items.size();
    }


    public FilterItem getFilterItem(int position) {
        return items.get(position);
    }

    public Object getItem(int position) {
        return getFilterItem(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same item only while the list is
        // unchanged.
        return position;
    }

    private boolean isHeader(int position){
        return position >= 0 && position < items.size()
                && items.get(position).header;
    }
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // getViewTypeCount reports a single type, so a recycled view may come from either layout.
        // The tag tells the two apart, and a view of the other kind is inflated afresh instead of
        // reused.
        if(null == convertView || !convertView.getTag().toString()
                .equals("DROPDOWN")){
            convertView = inflater.inflate(R.layout.item_spinner_filter, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView header_text = (TextView) convertView.findViewById(R.id.header_text);
        View divider_view = convertView.findViewById(R.id.divider_view);
        TextView mSpinkit_Filter = (TextView) convertView.findViewById(android.R.id.text1);

        // Every visibility is set in both branches because a reused row may last have shown the
        // other kind of item.
        if(isHeader(position)){
            header_text.setText(getLabel(position));
            header_text.setVisibility(View.VISIBLE);
            mSpinkit_Filter.setVisibility(View.GONE);
            divider_view.setVisibility(View.VISIBLE);
        }
        else {
            header_text.setVisibility(View.GONE);
            mSpinkit_Filter.setVisibility(View.VISIBLE);
            divider_view.setVisibility(View.GONE);
            updateLabel(position, mSpinkit_Filter);
        }

        return convertView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if(null == convertView || !convertView.getTag().toString()
                .equals("NON_DROPDOWN")){
            convertView = inflater.inflate(R.layout.item_spinner, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(getLabel(position));
        return convertView;
    }

    private String getLabel(int position) {
        // These range-checked lookups let the view methods ask about any position without
        // throwing; out of range yields "" or 0.
        return (position >= 0 && position < items.size()) ? items.get(position).label : "";
    }
    private int getColor(int position) {
        return (position >= 0 && position < items.size()) ? items.get(position).color : 0;
    }
    private String getValue(int position) {
        return (position >= 0 && position < items.size()) ? items.get(position).value : "";
    }
    public class FilterItem {
        boolean header;
        String value;
        String label;
        boolean checked;
        int color;
        FilterItem(boolean header, String value, String label, boolean checked, int color) {
            this.header = header;
            this.value = value;
            this.label = label;
            this.checked = checked;
            this.color = color;
        }
    }

    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, which is how headers
        // become unselectable.
        return false;
    }

    public boolean isEnabled(int position) {
        return !isHeader(position);
    }


    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    private void updateLabel(int position,TextView item) {
        item.setText(getLabel(position));
        // Reads the left-hand compound drawable and casts it to ShapeDrawable, so any other
        // drawable type placed there throws.
        ShapeDrawable dot = (ShapeDrawable) (item.getCompoundDrawables()[0]);
        int color = getColor(position);
        // A colour of 0 means no dot, and any existing dot is removed, so the colour value 0
        // itself can never be drawn.
        if (color == 0) {
            if (dot != null)
                item.setCompoundDrawables(null, null, null, null);
        } else {
            if (dotSize == 0)
                dotSize = context.getResources().getDimensionPixelSize(
                        R.dimen.tag_color_dot_size);
            // Only a view with no dot yet gets a new ShapeDrawable; otherwise the existing dot is
            // just recoloured below, so dots are reused across binds.
            if (dot == null) {
                dot = new ShapeDrawable(new OvalShape());
                dot.setIntrinsicWidth(dotSize);
                dot.setIntrinsicHeight(dotSize);
                dot.getPaint().setStyle(Paint.Style.FILL);
                // The new dot is set as the left drawable, where the lookup above finds it again
                // when the view is reused.
                item.setCompoundDrawablesWithIntrinsicBounds(dot, null, null,
                        null);
            }
            dot.getPaint().setColor(color);
        }
    }

}
