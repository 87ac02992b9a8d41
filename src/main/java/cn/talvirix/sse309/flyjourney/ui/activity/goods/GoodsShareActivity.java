/*
 * Lists the share posts of one product in a pull-to-refresh, load-more list. Each resume starts a
 * refresh that resets the offset to 0, while loading more uses the number of posts already held as
 * the offset. Both paths send a ProductShareRequest to GoodsShareLoadCallback. The list, adapter,
 * refresh layout, empty tip, hasMore and the static refreshMode are package visible so classes in
 * this package can reach them. Tapping a post opens its details through
 * ShareOrderItemClickListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ProductShareRequest;
import cn.talvirix.sse309.flyjourney.thirdpart.umeng.UMengShareSettingsActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.SharedPostAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品晒单列表页面
 */
public class GoodsShareActivity extends UMengShareSettingsActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    // 页面传递的商品id
    public static final String extraGoodsId = "goodsId";

    //模式 0 刷新 and 1 加载更多
    private static final int MODE_REFRESH = 0;
    /**
     * refreshMode below is static and shared across instances; it records which kind of request is
     * in flight, 0 for refresh and 1 for load more.
     */
    private static final int MODE_LOAD_MORE = 1;
    // 当前请求模式
    static int refreshMode = MODE_REFRESH;
    // 商品晒单页面传递过来的goodsId
    private int goodsId;
    // 商品晒单列表数据
    List<ProductDetail> shareOrders;
    // 下拉刷新上拉加载的实现布局
    BGARefreshLayout refreshLayout;
    // 空提示语文本视图引用
    TextView emptyTipView;
    // 列表视图引用
    RecyclerView recyclerView;
    // 列表视图适配器对象
    SharedPostAdapter adapter;
    // 列表是否可以加载更多
    boolean hasMore = true;
    // 当前查询偏移量
    private int offset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_order;
    }

    @Override
    protected void initViews() {
        // readArguments must run first because it creates shareOrders, which the adapter receives
        // below; setupRefresh sets the delegate before onResume calls beginRefreshing.
        readArguments();
        setupToolbar();
        setupRefresh();

        // 先获取列表视图控件引用
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 纵向线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // 接着是列表视图适配器对象
        adapter = new SharedPostAdapter(this, shareOrders);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // The item listener looks up activity.shareOrders by the clicked position, so it relies on
        // the adapter showing that same list object.
        adapter.setOnSharedItemClickListener(new ShareOrderItemClickListener(this));

        emptyTipView = (TextView) findView(R.id.tv_emptyTip);
    }
    /**
     * 获取页面传递过来的商品id
     */
    private void readArguments() {
        // Bundle.getInt returns 0 when the extra is absent.
        goodsId = getIntentExtras().getInt(extraGoodsId);
        // 初始化内容列表
        shareOrders = new ArrayList<>();
    }
    /**
     * 设置标题栏导航条
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.goods_share_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new GoodsShareBackListener(this));
    }

    /**
     * 初始化下拉刷新上拉加载布局
     */
    private void setupRefresh() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // With this activity as delegate, the layout's pull and load-more gestures call the two
        // delegate methods below.
        refreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer of the normal refresh view holder.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        //设置加载更多文本
        refreshViewHolder.setLoadingMoreText("加载更多");
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    /**
     * 下拉刷新回调。
     * 在该方法中执行下拉刷新获取数据。
     *
     * @param refreshLayout 刷新布局这里指BGARefreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always asks from offset 0, and refreshMode lets the reply be told apart from a
        // load-more reply.
        refreshMode = MODE_REFRESH;
        offset = 0;
        //数据获取
        loadShareOrders();
    }

    /**
     * 上拉加载更多回调。在该方法中执行上拉加载更多数据的任务
     *
     * @param refreshLayout 刷新布局这里指BGARefreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            // With 20 posts held, offset becomes 20 and the next page starts after them.
            refreshMode = MODE_LOAD_MORE;
            // 商品条目偏移量，也是请求下次更多列表数据的偏移量，等于当前已加载的商品数量
            offset = shareOrders.size();
            loadShareOrders();
        }
        // Returning true keeps the layout loading until the callback ends it; when hasMore is
        // false nothing is requested.
        return hasMore;
    }

    /**
     * 初始化页面内容
     */
    @Override
    protected void onResume() {
        super.onResume();
        // beginRefreshing calls the delegate's refresh method, so the list reloads from offset 0
        // every time the screen comes back.
        refreshLayout.beginRefreshing();
    }

    /**
     * 加载分享列表
     */
    private void loadShareOrders() {
        // Reads goodsId and offset at call time, so callers set offset before calling.
        new PostQueryTask<>(new GoodsShareLoadCallback(this))
                .execute(new ProductShareRequest(goodsId, offset));
    }
}
