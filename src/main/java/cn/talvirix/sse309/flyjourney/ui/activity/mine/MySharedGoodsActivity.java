/*
 * Shows a paged list of ProductDetail items inside a pull-to-refresh layout. initViews builds the
 * list and adapter, sets up the refresh layout and item clicks, and then starts a refresh. Pulling
 * down resets pageOffset to 0 and posts a MyShareRequest handled by SharedGoodsLoadCallback.
 * Pulling up sets pageOffset to the number of items already held and posts the same request to
 * SharedGoodsMoreCallback. The toolbar menu opens AddSharedGoodsActivity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.MyShareRequest;
import cn.talvirix.sse309.flyjourney.thirdpart.umeng.UMengShareSettingsActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.SharedPostAdapter;

import java.util.ArrayList;

public class MySharedGoodsActivity extends UMengShareSettingsActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

  /*============================================================================
   * 页面视图
   *===========================================================================*/
  private Toolbar toolbar;
  RecyclerView recyclerView;
  SharedPostAdapter adapter;
  ArrayList<ProductDetail> goods;
  BGARefreshLayout refreshLayout;
  TextView emptyTipView;
  /**
   * 加载的起始偏移量
   */
  private int pageOffset = 0;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_shared_goods;
  }

  @Override
  protected void initViews() {
    initToolbar();
    emptyTipView = (TextView) findView(R.id.tv_no_shared_goods_record_tip);

    recyclerView = (RecyclerView) findView(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    goods = new ArrayList<>();
    adapter = new SharedPostAdapter(this, goods);
    recyclerView.setAdapter(adapter);

    // The refresh layout must be assigned before refreshLayout.beginRefreshing() is called, or that call would
    // fail on null.
    fillPlatformMap();
    // The click listener is set on the adapter before the first load, so rows can be clicked as
    // soon as they appear.
    setupShareSdk();
    refreshLayout.beginRefreshing();
  }

  /**
   * 设置列表项点击监听
   */
  private void setupShareSdk() {
    adapter.setOnSharedItemClickListener(new SharedGoodsItemClickListener(this));
  }

  /**
   * 从头加载分享的商品
   */
  private void configureWeixin() {
    // Loads from pageOffset, which the pull-down handler sets to 0 just before calling this.
    PostQueryTask task = new PostQueryTask<>(
        new SharedGoodsLoadCallback(this));
    task.execute(new ApiRequest[]{new MyShareRequest(pageOffset)});
  }

  /**
   * 加载更多分享的商品
   */
  private void configureQq() {
    // Differs from configureWeixin only in its callback. The offset comes from
    // onBGARefreshLayoutBeginLoadingMore.
    PostQueryTask task = new PostQueryTask<>(
        new SharedGoodsMoreCallback(this));
    task.execute(new ApiRequest[]{new MyShareRequest(pageOffset)});
  }

  /**
   * 初始化刷新控件
   */
  private void fillPlatformMap() {
    // 初始化刷新控件
    refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
    refreshLayout.setDelegate(this);
    BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
    // Turns on the footer view shown while more items load, which is reached by pulling up.
    refreshLayout.setIsShowLoadingMoreView(true);
    refreshLayout.setRefreshViewHolder(refreshViewHolder);
    // Sets the library's pull distance scale to 0.2 and the Chinese loading text shown while more
    // items load.
    refreshViewHolder.setPullDistanceScale(0.2f);
    refreshViewHolder.setLoadingMoreText("正在努力加载中...");
  }

  /**
   * 下拉加载刷新数据
   */
  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // The offset is reset before the request, so a refresh always asks from the first item.
    pageOffset = 0;
    configureWeixin();

  }

  /**
   * 上拉加载更多
   */
  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // The next page starts where the held list ends: with 20 goods loaded, the request asks from
    // offset 20. With no goods held, this equals a refresh's offset of 0.
    pageOffset = goods.size();
    configureQq();
    // Returning true tells the layout that a load has started.
    return true;
  }

  /**
   * 初始化 Toolbar 工具栏
   */
  private void initToolbar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.my_shared_goods));
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new SharedGoodsBackListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // 加载菜单
    getMenuInflater().inflate(R.menu.menu_my_shared_goods, menu);
    // Returning true makes the inflated menu appear.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // 处理按钮事件
    if (item.getItemId() == R.id.action_new_shared_goods) {
      // 跳转到添加分享商品页面
      jumpTo(AddSharedGoodsActivity.class);
    }
    // Every menu item is reported as handled, including items other than the add action.
    return true;
  }
}
