/*
 * Shows the user's orders for one status and one time range. The status is read once from the
 * "status" argument; the range is updated from a broadcast. loadData builds a MyOrderRequest from
 * the current flag and status and runs it on a PostQueryTask, whose OrderListCallback refills
 * orders and refreshes orderAdapter. orderAdapter marks whether the view exists: onCreateView sets
 * it and registers the time receiver, onDestroyView unregisters the receiver and nulls the
 * adapter, and loadData does nothing while it is null.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.OrderItem;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.MyOrderRequest;
import cn.talvirix.sse309.flyjourney.response.OrderListResponse;
import cn.talvirix.sse309.flyjourney.ui.adapter.OrderRecordAdapter;
import cn.talvirix.sse309.flyjourney.ui.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录列表：按订单状态（参数"status"）和时间范围（工具栏下拉框的广播"flag"）显示订单
 */
public class OrderListFragment extends BaseLazyFragment {

    // OrderRecordSpinnerListener发送的全局广播
    public static final String ACTION_TIME_SELECTED = "cn.talvirix.sse309.on_time_spinner_item_selected_order_record";

    private View rootView;
    /**
     * Set in onCreateView and never cleared, so OrderListCallback can still show a toast when a
     * reply arrives after the view is gone.
     */
    Context activity;
    private RecyclerView recyclerView;
    OrderRecordAdapter orderAdapter;
    /**
     * Shared with the adapter, so it is cleared and refilled, never replaced.
     */
    List<OrderItem> orders;
    private int status = 0; // 订单状态 0/1/2
    private int flag = 0;   // 时间范围 0全部 1一周 2一个月 3三个月
    private TimeSelectedReceiver timeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getInt("status", 0);
        }
        // Created once per fragment instance, so a recreated view shows the previous orders until
        // the next load finishes.
        orders = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        activity = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        orderAdapter = new OrderRecordAdapter(activity, orders);
        recyclerView.setAdapter(orderAdapter);

        // The spinner sends a global broadcast (Context.sendBroadcast), so a global receiver is used.
        timeReceiver = new TimeSelectedReceiver();
        // Paired with the unregisterReceiver in onDestroyView; each view creation registers a new
        // receiver of its own.
        activity.registerReceiver(timeReceiver, new IntentFilter(ACTION_TIME_SELECTED));

        // The pager can make this page visible before its view exists; that load was skipped, so it
        // runs now.
        if (visibleToUser) {
            loadData();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(timeReceiver);
        orderAdapter = null;
    }

    /**
     * 加载订单列表；视图未创建时不加载
     */
    @Override
    protected void loadData() {
        if (orderAdapter == null) {
            return;
        }
        // flag and status are read when the request is built, so each task carries the values
        // current at the time of the call.
        new PostQueryTask<OrderListResponse>(new OrderListCallback(this))
                .execute(new MyOrderRequest(flag, status));
    }

    /**
     * 接收时间范围的选择，重新加载列表
     */
    class TimeSelectedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "flag" resets the range to 0. The value stays in the fragment's
            // field, so later loads, including those after the view is recreated, use the last
            // range chosen.
            flag = intent.getIntExtra("flag", 0);
            loadData();
        }
    }
}
