/*
 * Lists gifts of one type in a three-column grid with pull-to-refresh and load-more. The type id
 * and name come from intent extras; each resume starts a refresh, and both delegate callbacks set
 * loadMode and pageOffset before loadGifts sends a PresentsRequest whose GiftListCallback receives
 * the page. The gifts list is handed to the adapter itself, so it changes in place.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.OrderInfo;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.PresentsRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.GiftAdapter;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import java.util.ArrayList;

public class GiftActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static final String EXTRA_GIFT_TYPE_ID = "giftTypeId";
    public static final String EXTRA_GIFT_TYPE_NAME = "giftTypeName";

    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;
    /**
     * Static, so the mode is shared across every instance and readable from outside the class
     * within the package.
     */
    static int loadMode = MODE_REFRESH;

    private TextView typeView;
    private RecyclerView recyclerView;
    GiftAdapter giftAdapter;
    BGARefreshLayout refreshLayout;

    private int giftTypeId;
    private String giftTypeName;
    ArrayList<OrderInfo> gifts;
    /**
     * Offset sent with the request: 0 on refresh and the current item count on load-more, so with
     * 20 gifts loaded the next request starts at 20.
     */
    private int pageOffset = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initViews() {
        initData();
        initToolbar();
        initRefresh();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is given the gifts list itself, which initData must create before this line.
        giftAdapter = new GiftAdapter(this, gifts);
        recyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new GiftItemClickListener(this));

        // Signed-out users only get a toast; the list still loads.
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastUtil.showToast(this, "您还没有登录哟！");
        }
    }

    private void initData() {
        Bundle bundle = getIntentExtras();
        // Bundle.getInt returns 0 when the type id extra is missing.
        giftTypeId = bundle.getInt(EXTRA_GIFT_TYPE_ID);
        giftTypeName = bundle.getString(EXTRA_GIFT_TYPE_NAME);
        gifts = new ArrayList<>();
    }

    @SuppressWarnings("ConstantConditions")
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gift_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new GiftCloseListener(this));
    }

    private void initRefresh() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);

        // The true argument is passed to BGANormalRefreshViewHolder as given.
        BGARefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        viewHolder.setLoadingMoreText("加载更多");

        // The header is inflated without a parent and shows the gift type name.
        View header = getLayoutInflater().inflate(R.layout.include_actitity_gift_header, null, false);
        typeView = (TextView) header.findViewById(R.id.tv_giftType);
        typeView.setText(giftTypeName);
        refreshLayout.setCustomHeaderView(header, true);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMode = MODE_REFRESH;
        pageOffset = 0;
        loadGifts();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMode = MODE_LOAD_MORE;
        // The offset equals the number of gifts already shown, so the request asks for the items
        // after them.
        pageOffset = gifts.size();
        loadGifts();
        // Returning true lets the layout show its loading-more state.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting a refresh calls back into onBGARefreshLayoutBeginRefreshing, which resets the
        // offset and reloads from the first item.
        refreshLayout.beginRefreshing();
    }

    private void loadGifts() {
        PostQueryTask task = new PostQueryTask<>(new GiftListCallback(this));
        // The request carries the type id and the offset current at call time.
        task.execute(new ApiRequest[]{new PresentsRequest(giftTypeId, pageOffset)});
    }
}
