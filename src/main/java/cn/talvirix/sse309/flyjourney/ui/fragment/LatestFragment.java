/*
 * Shows the latest published items as a paged list, with a sort spinner on the toolbar. A
 * pull-down, a spinner change and the self-reposting AutoRefreshRunnable all call
 * refreshLayout.beginRefreshing, which ends in onBGARefreshLayoutBeginRefreshing and reloads from
 * offset 0, while a pull-up load-more asks for the page that starts at the current list size. Each
 * request carries selectedSortId and pageOffset, and ListResultCallback receives the response. The
 * auto-refresh and the adapter's countdown run only between onResume and onPause.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.Passenger;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.LatestPublishRequest;
import cn.talvirix.sse309.flyjourney.ui.adapter.FilterAdapter;
import cn.talvirix.sse309.flyjourney.ui.adapter.LatestGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

public class LatestFragment extends BaseLazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Load modes: 0 starts the list again from the first item, 1 asks for the next page; loadMode
     * is static, so every LatestFragment instance shares it.
     */
    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;
    static int loadMode = MODE_REFRESH; // 页面加载模式
    private View rootView;
    BGARefreshLayout refreshLayout; // 下拉刷新与上拉加载
    /**
     * While false, load-more sends no request and returns false.
     */
    boolean hasMore = true;
    /**
     * Start index sent with each request: 0 on a refresh and the current item count on load-more;
     * with 20 items shown, the next request starts at 20.
     */
    private int pageOffset = 0; // 请求的起始位置
    AppCompatActivity activity; // 界面所属活动
    private Toolbar toolbar; // 顶部导航栏
    private FilterAdapter sortAdapter; // 排序适配器
    private RecyclerView recyclerView;
    private LatestGoodsAdapter goodsAdapter; // 适配器
    List<Passenger> sortTypes; // 排序选项
    List<Itinerary> goodsList; // 显示的商品列表
    /**
     * Set by SortSpinnerListener from sortTypes and sent with every request; 0 until a sort is
     * chosen.
     */
    int selectedSortId = 0; // 当前排序ID
    /**
     * Created in onCreateView on the main thread, so the auto-refresh runs there and may touch
     * views.
     */
    Handler handler;
    private Runnable autoRefreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        activity = (AppCompatActivity) getActivity();
        // The lists must exist before initViews, because the adapter is built on goodsList and
        // keeps that same list.
        initLists();       // 初始化所有列表
        initViews();       // 初始化视图
        // 初始化自动刷新功能
        handler = new Handler();
        autoRefreshTask = new AutoRefreshRunnable(this);
        // A zero delay starts the first refresh as soon as the main thread is free.
        handler.postDelayed(autoRefreshTask, 0);
        return rootView;
    }

    /**
     * 初始化列表
     */
    private void initLists() {
        sortTypes = new ArrayList<Passenger>();
        goodsList = new ArrayList<Itinerary>();
    }

    /**
     * 初始化组件视图
     */
    protected void initViews() {
        // Order matters: the spinner is added to the toolbar that initToolbar finds, and the
        // refresh layout must exist before a spinner selection calls beginRefreshing.
        initToolbar();   // 初始化顶部导航栏
        initSortSpinner();   // 初始化排序下拉导航
        initRefreshLayout(); // 初始化下拉刷新视图

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // 指定列表为线性显示布局
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // 初始化适配器
        goodsAdapter = new LatestGoodsAdapter(activity, goodsList);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setItemListener(new GoodsItemClickListener2(this));
    }

    /**
     * 初始化顶部导航栏
     */
    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.latest_title));
        toolbar.setNavigationIcon(null);
        // Makes this toolbar the activity's action bar.
        activity.setSupportActionBar(toolbar);
    }

    /**
     * 初始化排序下拉导航
     */
    private void initSortSpinner() {
        sortAdapter = new FilterAdapter(activity);
        View spinner = LayoutInflater.from(activity).inflate(R.layout.include_spinner, toolbar, false);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, // 控件宽度
                Toolbar.LayoutParams.WRAP_CONTENT, // 控件高度
                GravityCompat.END // 控件位置
        );
        toolbar.addView(spinner, layoutParams);
        Spinner sortSpinner = (Spinner) spinner.findViewById(R.id.actionbar_spinner); // 排序下拉导航
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(0, true);
        sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(this));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 更改模式为刷新，起始位置置零
        loadMode = MODE_REFRESH;
        // Resetting the offset makes the request start at the first item, and loadMode marks it as
        // a refresh.
        pageOffset = 0;
        loadGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When hasMore is false no request is sent, and the false return tells the layout to stop
        // loading right away.
        if (hasMore) {
            // 更改模式为加载更多，起始位置置为商品数目
            loadMode = MODE_LOAD_MORE;
            pageOffset = goodsList.size();
            loadGoods();
        }
        // Returning true keeps the layout loading until the request callback ends it.
        return hasMore;
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(activity, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 可见时为当前标签页，开始自动刷新并开始倒计时
        handler.postDelayed(autoRefreshTask, 0);
        goodsAdapter.startCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 不可见时为其他标签页，停止自动刷新等待，且暂停倒计时
        handler.removeCallbacks(autoRefreshTask);
        goodsAdapter.stopCountdown();
    }

    /**
     * 更新排序下拉导航
     */
    final void updateSortSpinner() {
        // Rebuilds the spinner entries from sortTypes in the same order, so spinner position i
        // maps to sortTypes.get(i) in SortSpinnerListener.
        sortAdapter.clear();
        for (Passenger sortItem : sortTypes) {
            sortAdapter.add("", sortItem.getName(), true, 0);
        }
        sortAdapter.notifyDataSetChanged();
        // Also notifies the goods adapter, so one call refreshes both the spinner and the list.
        goodsAdapter.notifyGoodsChanged();
    }

    /**
     * 加载商品列表
     */
    private void loadGoods() {
        // 构建请求并发送
        new PostQueryTask<>(new ListResultCallback(this))
                .execute(new LatestPublishRequest(selectedSortId, pageOffset));
    }
}
