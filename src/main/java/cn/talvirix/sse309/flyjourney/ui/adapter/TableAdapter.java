package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.model.ContactInfo;
import com.mingle.tableview.TableDataAdapter;

import java.util.List;

/**
 * Table adapter giving one row per contact with name, phone and email columns.
 */
public class TableAdapter extends TableDataAdapter<ContactInfo>{

    public TableAdapter(Context context, List<ContactInfo> tableDatas) {
        super(context, tableDatas);
    }

    /**
     * Builds the cell view for the given row and column.
     * @param row the row indicator in the GridView
     * @param column the column indicator in the GridView
     * @param parent the parent view group
     * @return a TextView for columns 0 to 2, otherwise null
     */
    @Override
    public View getCellView(int row, int column, ViewGroup parent) {
        View view = null;
        // Looks up the ContactInfo for the row through the base class.
        ContactInfo contactInfo = getRowData(row);
        // Column indexes outside 0 to 2 leave view null.
        switch (column){
            case 0:
                view=createTextView(contactInfo.getContactName());
                break;
            case 1:
                view=createTextView(contactInfo.getContactPhone());
                break;
            case 2:
                view=createTextView(contactInfo.getContactEmail());
                break;
        }
        return view;
    }


    private static final int TEXT_SIZE = 14;
    /**
     * Builds a plain cell; padding is in pixels and the text size is in scaled pixels.
     */
    private View createTextView(String content){
        TextView tv = new TextView(getContext());
        tv.setText(content);
        tv.setPadding(20, 10, 20, 10);
        tv.setTextSize(TEXT_SIZE);
        return tv;
    }
}
