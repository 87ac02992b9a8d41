/*
 * Shows the user's trolley inside MainActivity, with an item count, a money total and a pay
 * button. Becoming visible while logged in starts a pull to refresh, which sends a
 * CartDetailRequest. TrolleyDataCallback then refills trolleyItems in place, switches between the
 * list and the empty layout, and calls updateTotal. The package-visible fields are read and
 * written directly by that callback and by the click listeners. Loading more is turned off, so
 * each refresh fetches the whole trolley.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.CartDetailRequest;
import cn.talvirix.sse309.flyjourney.response.ProductPageResponse;
import cn.talvirix.sse309.flyjourney.ui.adapter.TrolleyAdapter;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TrolleyFragment extends BaseLazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    ArrayList<Itinerary> trolleyItems;
    TrolleyAdapter trolleyAdapter;
    private View rootView;
    MainActivity mainActivity;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private int totalCount = 0;
    private BigDecimal totalMoney = new BigDecimal(0);
    private TextView totalCountText;
    private TextView totalMoneyText;
    private Button countButton;
    LinearLayout emptyLayout;
    View dividerLine;
    LinearLayout countLayout;
    public BGARefreshLayout refreshLayout;
    private Button payButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trolley, container, false);
        mainActivity = (MainActivity) getActivity();
        // The list is created before initViews, because the adapter and the click listeners are
        // built around this same list.
        initTrolleyList();
        initViews();
        return rootView;
    }

    private void initTrolleyList() {
        trolleyItems = new ArrayList<>();
    }

    protected void initViews() {
        initToolbar();
        initRefresh();
        countButton = (Button) rootView.findViewById(R.id.btn_count);
        countButton.setOnClickListener(new TrolleyPayClickListener(this));
        totalCountText = (TextView) rootView.findViewById(R.id.tv_goodsTotalNum);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tv_totalMoney);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        trolleyAdapter = new TrolleyAdapter(mainActivity, this, trolleyItems);
        recyclerView.setAdapter(trolleyAdapter);
        trolleyAdapter.setItemListener(new TrolleyItemClickListener(this));

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_trolleyEmpty);
        View goBuyButton = rootView.findViewById(R.id.btn_goBuy);
        goBuyButton.setOnClickListener(new TrolleyGoShoppingClickListener(this));
        dividerLine = rootView.findViewById(R.id.v_divideLine);
        countLayout = (LinearLayout) rootView.findViewById(R.id.ll_count);
    }

    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.trolley_title));
        toolbar.setNavigationIcon(null);
        mainActivity.setSupportActionBar(toolbar);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every refresh reloads the whole trolley; there is no offset or paging.
        loadTrolley();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means the load-more footer never starts a request.
        return false;
    }

    private void initRefresh() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder viewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(mainActivity, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (UserSession.getInstance().isLoggedIn()) {
            refreshLayout.beginRefreshing();
        }
    }

    public void updateTotal() {
        // totalCount is the number of trolley entries, not the sum of joinNum. For example, two
        // entries with joinNum 2 and 3 give a count of 2.
        totalCount = trolleyItems.size();
        totalMoney = new BigDecimal(0);
        for (Itinerary itinerary : trolleyItems) {
            // Each item adds value times joinNum; for example 120.5 and 2 gives 241.0.
            totalMoney = totalMoney.add(new BigDecimal(itinerary.getValue()).multiply(new BigDecimal(itinerary.getJoinNum())));
        }
        totalCountText.setText(totalCount + "");
        totalMoneyText.setText(totalMoney + "");
    }

    private void loadTrolley() {
        PostQueryTask<ProductPageResponse> trolleyTask = new PostQueryTask<>(new TrolleyDataCallback(this));
        // The request is built with no arguments from this fragment.
        CartDetailRequest trolleyRequest = new CartDetailRequest();
        trolleyTask.execute(trolleyRequest);
    }
}
