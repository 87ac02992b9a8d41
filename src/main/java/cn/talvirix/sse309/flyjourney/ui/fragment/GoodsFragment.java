/*
 * Shows a paged, filterable list of goods inside MainActivity and fetches each page through
 * PostQueryTask. The refresh layout drives every request: loadGoods sends classifyId, sortId and
 * offset, and GoodsListCallback receives the response. A pull to refresh or onResume restarts from
 * offset 0. Loading more continues from the current list size, and only while hasMore is true.
 * Because classifyList is indexed by classify spinner position, updateClassifyFilter must rebuild
 * that adapter whenever the list changes.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.Passenger;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ProductListRequest;
import cn.talvirix.sse309.flyjourney.response.ProductIndexResponse;
import cn.talvirix.sse309.flyjourney.ui.adapter.FeaturedGoodsAdapter;
import cn.talvirix.sse309.flyjourney.ui.adapter.FilterAdapter;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseLazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "GoodsFragment";

    //refresh mode flag
    final private static int MODE_REFRESH = 0;
    final private static int MODE_LOAD_MORE = 1;

    private View rootView;
    MainActivity mainActivity;
    private Toolbar toolbar;
    private Spinner classifySpinner;
    List<Passenger> classifyList;
    private Spinner sortSpinner;
    List<Passenger> sortOptions;
    private FilterAdapter classifyAdapter;
    private FilterAdapter sortAdapter;
    private RecyclerView recyclerView;
    private FeaturedGoodsAdapter goodsAdapter;
    List<Itinerary> goodsList;
    /**
     * classifyId and sortId start at 0. Each request sends their current values, so a change takes
     * effect on the next loadGoods.
     */
    int classifyId = 0;
    int sortId = 0;
    BGARefreshLayout refreshLayout;
    /**
     * offset is 0 for a refresh. For loading more it is the number of goods already held. For
     * example, with 20 goods shown, the next request asks from offset 20.
     */
    private int offset = 0;
    /**
     * Being static, loadMode is shared by every GoodsFragment instance. It records whether the
     * latest request was a refresh or an append.
     */
    static int loadMode = MODE_REFRESH;
    /**
     * When hasMore is false, onBGARefreshLayoutBeginLoadingMore sends no request and returns
     * false.
     */
    boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData runs in onCreate, before onCreateView. This way sortOptions and goodsList
        // already exist when initFilters and initViews use them.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods, container, false);
        mainActivity = (MainActivity) getActivity();
        // mainActivity must be set before initViews, because the toolbar, adapters and refresh
        // holder are all built with it.
        initViews();
        return rootView;
    }

    private void initData() {
        classifyList = new ArrayList<>();
        sortOptions = new ArrayList<>();
        // Each sort option's type id acts as the sort id: 0 through 4 in list order.
        Passenger sortOption = new Passenger();
        sortOption.setTypeId(0);
        sortOption.setName("即将揭晓");
        sortOptions.add(sortOption);
        sortOption = new Passenger();
        sortOption.setTypeId(1);
        sortOption.setName("人气");
        sortOptions.add(sortOption);
        sortOption = new Passenger();
        sortOption.setTypeId(2);
        sortOption.setName("价值（由高到低）");
        sortOptions.add(sortOption);
        sortOption = new Passenger();
        sortOption.setTypeId(3);
        sortOption.setName("价值（由低到高）");
        sortOptions.add(sortOption);
        sortOption = new Passenger();
        sortOption.setTypeId(4);
        sortOption.setName("最新");
        sortOptions.add(sortOption);
        goodsList = new ArrayList<>();
    }

    protected void initViews() {
        initToolbar();
        initFilters();
        initRefresh();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        goodsAdapter = new FeaturedGoodsAdapter(mainActivity, goodsList);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setItemListener(new GoodsItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.goods_title));
        // Clearing the navigation icon leaves the toolbar without a back button. Passing it to
        // setSupportActionBar makes it the activity's action bar.
        toolbar.setNavigationIcon(null);
        mainActivity.setSupportActionBar(toolbar);
    }

    private void initRefresh() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);
        // The view holder is created with loading more enabled, which the load-more delegate below
        // depends on.
        cn.bingoogolapple.refreshlayout.BGARefreshViewHolder viewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(mainActivity, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        //加载更多

        refreshLayout.setIsShowLoadingMoreView(true);
        viewHolder.setLoadingMoreText("正在加载...");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadMode = MODE_REFRESH;
        // Resetting offset makes a refresh ask for the list from its start again.
        offset = 0;
        loadGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (hasMore) {
            loadMode = MODE_LOAD_MORE;
            // Taking the offset from goodsList.size() means the next page starts right after the
            // last item already loaded.
            offset = goodsList.size();
            loadGoods();
        }
        // Returning true keeps the layout loading until the callback ends it.
        return hasMore;
    }

    private void initFilters() {
        classifyAdapter = new FilterAdapter(mainActivity);
        classifyAdapter.add("", "全部分类", true, 0);
        classifySpinner = (Spinner) rootView.findViewById(R.id.classify_filter_spinner);
        classifySpinner.setAdapter(classifyAdapter);
        // Both spinners start at position 0. For the sort spinner, that matches the default sortId
        // of 0.
        classifySpinner.setSelection(0, true);
        classifySpinner.setOnItemSelectedListener(new GoodsClassifySelectedListener(this));

        sortAdapter = new FilterAdapter(mainActivity);
        // The sort entries are added in sortOptions order, so spinner position i matches the type
        // id i set in initData.
        for (int i = 0; i < sortOptions.size(); ++i) {
            sortAdapter.add("", sortOptions.get(i).getName(), true, 0);
        }
        sortSpinner = (Spinner) rootView.findViewById(R.id.latest_filter_spinner);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(0, true);
        sortSpinner.setOnItemSelectedListener(new CategoryItemSelectListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // beginRefreshing calls onBGARefreshLayoutBeginRefreshing, so each resume reloads the
        // first page with the current filters.
        refreshLayout.beginRefreshing();
    }

    /**
     * Left empty: visibility changes load nothing here, because loading is driven by onResume and
     * the refresh layout.
     */
    @Override
    protected void loadData() {

    }


    private void loadGoods() {
        // A new task and callback are built for every request. Each request carries the
        // classifyId, sortId and offset current at that moment.
        PostQueryTask<ProductIndexResponse> goodsTask = new PostQueryTask<>(new GoodsListCallback(this));
        ProductListRequest goodsRequest = new ProductListRequest(classifyId, sortId, offset);
        goodsTask.execute(goodsRequest);
    }

    /**
     * 更新筛选菜单
     */
    final void updateClassifyFilter() {
        // Clearing first also drops the initial "全部分类" placeholder. After this, adapter positions
        // line up with classifyList indexes.
        classifyAdapter.clear();
        for (int i = 0; i < classifyList.size(); ++i) {
            classifyAdapter.add("", classifyList.get(i).getName(), true, 0);
        }
        classifyAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the first classify whose name equals the argument. A null name or no match leaves
     * the spinner unchanged. When the selection changes, GoodsClassifySelectedListener fires,
     * which updates classifyId and refreshes.
     */
    public void selectClassify(String classify) {
        if (classify != null) {
            for (int i = 0; i < classifyList.size(); ++i) {
                if (classify.equals(classifyList.get(i).getName())) {
                    classifySpinner.setSelection(i);
                    break;
                }
            }
        }
    }
}
