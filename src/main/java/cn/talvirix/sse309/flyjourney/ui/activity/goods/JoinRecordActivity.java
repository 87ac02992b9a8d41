/*
 * Lists the participation records for one product stage with pull-to-refresh and load-more. Each
 * resume begins a refresh from offset 0, and loading more asks from the number of records already
 * held. Both paths send an AllParticipationRequest with the goods id, stage number and offset to
 * JoinRecordLoadCallback. The list, adapter, refresh layout, empty tip, hasMore and the static
 * refreshMode are package visible so classes in this package can reach them.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AllParticipationRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.JoinRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与记录页面
 */
public class JoinRecordActivity
        extends BaseActivity
        implements BGARefreshLayout.BGARefreshLayoutDelegate {
    // 页面传递的商品id
    public static final String extraGoodsId = "goodsId";
    // 参与记录中页面传递的阶段号
    public static final String extraStageNum = "stageNum";

    //模式 0 刷新 and 1 加载更多
    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;

    // 当前请求模式
    static int refreshMode = MODE_REFRESH;

    //代表商品ID
    private int goodsId;
    //代表商品阶段
    private int stageNum;
    // 当前查询偏移量
    private int offset;

    // 参与记录列表
    List<FlightDetail> joinRecords;
    // 下拉刷新上拉加载的实现布局
    BGARefreshLayout refreshLayout;
    // 空提示语文本视图引用
    TextView emptyTipView;
    // 列表视图引用
    RecyclerView recyclerView;
    // 列表视图适配器对象
    JoinRecordAdapter adapter;
    // 列表是否可以加载更多
    boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_record;
    }

    @Override
    protected void initViews() {
        // 获取页面传递过来的数据
        readArguments();
        // readArguments has already created joinRecords, which the adapter made below holds by
        // reference.
        setupToolbar();
        setupRefresh();
        // 先获取列表视图控件引用
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 纵向线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // 接着是列表视图适配器对象
        adapter = new JoinRecordAdapter(this, joinRecords);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        emptyTipView = (TextView) findView(R.id.tv_emptyTip);
    }

    /**
     * 获取页面传递过来的信息
     */
    private void readArguments() {
        //获取intent传过来的商品id和阶段号
        Bundle bundle = getIntentExtras();
        // Both values default to 0 when absent; GoodsDetailsActivity and PublishResultActivity put
        // them with putInt.
        goodsId = bundle.getInt(extraGoodsId);
        stageNum = bundle.getInt(extraStageNum);
        // 初始化参加记录
        joinRecords = new ArrayList<>();
    }

    /**
     * 设置标题栏导航条
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.join_record_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new JoinRecordBackListener(this));
    }

    /**
     * 初始化界面刷新布局
     */
    private void setupRefresh() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // With this activity as delegate, the layout's refresh and load-more gestures reach the
        // two methods below.
        refreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer.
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
        // A refresh starts from offset 0, and refreshMode marks it so the reply can be told apart
        // from a load-more reply.
        refreshMode = MODE_REFRESH;
        offset = 0;
        //这里就是加载参与记录列表
        loadJoinRecords();
    }

    /**
     * 上拉加载更多回调。在该方法中执行上拉加载更多数据的任务
     *
     * @param refreshLayout 刷新布局这里指BGARefreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            // With 15 records held, offset becomes 15 and the next page starts after them.
            refreshMode = MODE_LOAD_MORE;
            // 条目偏移量，也是请求下次更多列表数据的偏移量，等于当前已加载的记录数量
            offset = joinRecords.size();
            loadJoinRecords();
        }
        // When hasMore is false no request is sent; true keeps the layout loading until the
        // callback ends it.
        return hasMore;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh animation and, through the delegate, a reload from offset 0 on every
        // resume.
        refreshLayout.beginRefreshing();
    }

    /**
     * 加载参加记录
     */
    private void loadJoinRecords() {
        // Reads goodsId, stageNum and the current offset at call time.
        new PostQueryTask<>(new JoinRecordLoadCallback(this))
                .execute(new AllParticipationRequest(goodsId, stageNum, offset));
    }
}
