/*
 * Shows a paged list of shared orders with pull-to-refresh and load-more. Each resume starts a
 * refresh, and each refresh or load-more sets a mode and offset, then sends a request whose answer
 * is handled by MoreShareDataCallback. That callback reads the static loadMode to decide between
 * replacing and appending, updates hasMore, and toggles the empty tip. Taps on a row go to
 * MoreShareItemClickListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.MoreShareRequest;
import cn.talvirix.sse309.flyjourney.thirdpart.umeng.UMengShareSettingsActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.SharedPostAdapter;

import java.util.ArrayList;

/**
 * 查看更多分享订单页面
 */
public class MoreShareActivity extends UMengShareSettingsActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;
    SharedPostAdapter adapter;
    ArrayList<ProductDetail> shareOrders;
    BGARefreshLayout refreshLayout;
    /**
     * Set by the data callback; when false, load-more requests are refused.
     */
    boolean hasMore = true;
    /**
     * Index of the first item to ask for: zero on refresh, the current list size on load-more.
     */
    private int offset = 0;
    TextView emptyTipView;
    private static final int REFRESH_MODE = 0;
    private static final int LOAD_MORE_MODE = 1;

    /**
     * Static, so the data callback can read it through the class to know whether to clear the list
     * before adding results.
     */
    static int loadMode = REFRESH_MODE;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_order;
    }

    @Override
    protected void initViews() {
        // Must run before the adapter is built, because the adapter is given this same list.
        initData();
        initToolbar();
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SharedPostAdapter(this, shareOrders);
        recyclerView.setAdapter(adapter);
        adapter.setOnSharedItemClickListener(new MoreShareItemClickListener(this));

        emptyTipView = (TextView) findView(R.id.tv_emptyTip);
    }

    private void initData() {
        shareOrders = new ArrayList<>();

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.home_share));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MoreShareCloseListener(this));
    }

    private void initRefreshLayout() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGARefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("加载更多");
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts paging from the first item.
        loadMode = REFRESH_MODE;
        offset = 0;
        loadShareOrders();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            loadMode = LOAD_MORE_MODE;
            // Example: with 20 orders shown, the next request asks from offset 20.
            offset = shareOrders.size();
            loadShareOrders();
            // Returning true keeps the layout loading until the callback ends it.
            return true;
        }
        // Returning false tells the layout there is nothing more to load, so no request is sent.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers the refresh delegate above, so the list reloads every time the screen comes
        // back to the foreground.
        refreshLayout.beginRefreshing();

    }

    /**
     * Sends the current offset; the result arrives in MoreShareDataCallback, which ends the
     * refresh indicators.
     */
    private void loadShareOrders() {
        new PostQueryTask<>(new MoreShareDataCallback(this))
                .execute(new MoreShareRequest(offset));
    }
}
