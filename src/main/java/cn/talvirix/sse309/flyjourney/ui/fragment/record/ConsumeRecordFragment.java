/*
 * Shows account records in a SortableCarTableView from fragment_record, through a TableAdapter
 * built on the records list. The list is created once in onCreate, so every view the fragment
 * creates wraps the same list object. IncomeRecordFragment inherits all of this unchanged.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ContactInfo;
import cn.talvirix.sse309.flyjourney.thirdpart.tableview.SortableCarTableView;
import cn.talvirix.sse309.flyjourney.ui.adapter.TableAdapter;
import cn.talvirix.sse309.flyjourney.ui.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细：消费记录表格（充值时间/消费渠道/金额）
 */
public class ConsumeRecordFragment extends BaseLazyFragment {

    private View rootView;
    private SortableCarTableView tableView;
    private TableAdapter tableAdapter;
    /**
     * Shared with the table adapter. No request in the app returns account records, so it stays
     * empty.
     */
    List<ContactInfo> records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        records = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record, container, false);
        tableView = (SortableCarTableView) rootView.findViewById(R.id.table_record);
        // A new adapter is made for each view, but it always wraps the same records list, so the
        // list's contents outlive view recreation.
        tableAdapter = new TableAdapter(getActivity(), records);
        tableView.setDataAdapter(tableAdapter);
        return rootView;
    }

    @Override
    protected void loadData() {
    }
}
