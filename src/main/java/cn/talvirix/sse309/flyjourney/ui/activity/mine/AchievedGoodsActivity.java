/*
 * Lists achieved goods in a vertical, divided RecyclerView under pull-to-refresh. Every onResume
 * starts a refresh, whose delegate callback posts the achieved-product request handled by
 * AchievedGoodsCallback. goodsList is the list created for the adapter, and the fields are
 * package-private so same-package classes can reach them. Loading more is not offered.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AchievedProductRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.AchievedGoodsAdapter;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;

public class AchievedGoodsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Toolbar toolbar;
    RecyclerView recyclerView;
    TextView emptyTipView;
    AchievedGoodsAdapter adapter;
    ArrayList<Itinerary> goodsList;
    BGARefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_achieved_goods;
    }

    @Override
    protected void initViews() {

        setupToolbar();

        emptyTipView = findView(R.id.tv_no_goods_record_tip);

        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        goodsList = new ArrayList<>();
        adapter = new AchievedGoodsAdapter(this, goodsList);
        recyclerView.setAdapter(adapter);

        // Refresh is set up last, and onResume depends on refreshLayout being assigned here before
        // it calls beginRefreshing.
        setupRefresh();
    }

    private void loadGoods() {
        new PostQueryTask<>(new AchievedGoodsCallback(this))
                .execute(new AchievedProductRequest(0));
    }

    private void setupRefresh() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // This is the only place a request is issued; each refresh posts a whole new request
        // rather than a further page.
        loadGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more is started, so reaching the end of
        // the list issues nothing.
        return false;
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.achieved_goods));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AchievedGoodsBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh state, which calls onBGARefreshLayoutBeginRefreshing and therefore
        // loadGoods on every resume.
        refreshLayout.beginRefreshing();
    }
}
