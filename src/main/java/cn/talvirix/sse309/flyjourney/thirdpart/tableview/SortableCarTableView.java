/*
 * Sortable table of ContactInfo rows. All constructors funnel into the three-argument one, which
 * sets up the header, row colouring, sort arrows, column widths and per-column comparators. Column
 * index i refers to the same column across header labels, weights and comparators, so the three
 * lists must stay in step.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.tableview;

import android.content.Context;
import android.util.AttributeSet;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ContactInfo;

import com.mingle.tableview.SortableTableView;

public class SortableCarTableView extends SortableTableView<ContactInfo> {


    public SortableCarTableView(Context context) {
        // Chains to the two-argument constructor with no attributes, so all setup lives in the
        // last constructor.
        this(context, null);
    }

    public SortableCarTableView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public SortableCarTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);

        // Header labels are given in column order 0, 1, 2 and must line up with the comparators
        // set at the end.
        final com.mingle.tableview.toolkit.SimpleTableHeaderAdapter simpleTableHeaderAdapter = new com.mingle.tableview.toolkit.SimpleTableHeaderAdapter(context, "充值时间",
                "消费渠道", "金额");
        simpleTableHeaderAdapter.setTextColor(context.getResources().getColor(R.color.black_overlay));
        simpleTableHeaderAdapter.setTextSize(14);
        setHeaderAdapter(simpleTableHeaderAdapter);

        // Even and odd data rows alternate between these two colours.
        int rowColorEven = context.getResources().getColor(R.color.table_data_row_even);
        int rowColorOdd = context.getResources().getColor(R.color.table_data_row_odd);
        setDataRowColoriser(com.mingle.tableview.toolkit.TableDataRowColorizers.alternatingRows(rowColorEven, rowColorOdd));
        setHeaderSortStateViewProvider(com.mingle.tableview.toolkit.SortStateViewProviders.brightArrows());

        // A weight of 1 on each of the three columns gives each column a third of the width.
        setColumnWeight(0, 1);
        setColumnWeight(1, 1);
        setColumnWeight(2, 1);

        // Column 0 sorts by contact name, column 1 by phone and column 2 by email.
        setColumnComparator(0, CarComparators.firstColumnComparator());
        setColumnComparator(1, CarComparators.secondColumnComparator());
        setColumnComparator(2, CarComparators.thirdColumnComparator());
    }
}
