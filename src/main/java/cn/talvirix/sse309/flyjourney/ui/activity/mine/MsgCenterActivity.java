/*
 * Shows the message center as a vertical list of CabinInfo items inside a pull-to-refresh layout.
 * Each refresh posts an InfoCenterRequest whose response goes to MsgListCallback, and onResume
 * starts one every time. Loading more on pull-up is declined.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.CabinInfo;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.InfoCenterRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.MessageAdapter;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;

public class MsgCenterActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

  /*============================================================================
   * 页面视图
   *===========================================================================*/
  private Toolbar toolbar;
  RecyclerView recyclerView;
  MessageAdapter adapter;
  ArrayList<CabinInfo> messages;
  BGARefreshLayout refreshLayout;
  TextView emptyTipView;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_message;
  }

  @Override
  protected void initViews() {
    initToolbar();
    recyclerView = (RecyclerView) findView(R.id.recyclerView);
    emptyTipView = (TextView) findView(R.id.tv_no_msg_record_tip);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // Orientation 1 is LinearLayoutManager.VERTICAL, so dividers are drawn between the rows of
    // this vertical list.
    recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    // The list starts empty and is handed to MessageAdapter, so no rows appear until a load's
    // response is handled.
    messages = new ArrayList<>();
    adapter = new MessageAdapter(this, messages);
    recyclerView.setAdapter(adapter);

    // onResume calls beginRefreshing on refreshLayout, so this must assign it before the activity
    // resumes.
    initRefreshLayout();
  }

  /**
   * 初始化刷新控件
   */
  private void initRefreshLayout() {
    refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
    // With this activity as delegate, pulling down calls onBGARefreshLayoutBeginRefreshing.
    refreshLayout.setDelegate(this);
    BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
    refreshLayout.setRefreshViewHolder(refreshViewHolder);
  }

  /**
   * 加载消息列表
   */
  private void loadMessages() {
    // No progress dialog is shown here, unlike the loads on the other screens; the refresh header
    // is the only indicator.
    PostQueryTask task = new PostQueryTask<>(
        new MsgListCallback(this));
    task.execute(new ApiRequest[]{new InfoCenterRequest()});
  }

  /**
   * 下拉加载刷新数据
   */
  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    loadMessages();
  }

  /**
   * 上拉加载更多
   */
  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // Returning false means no load-more is started, so pulling up fetches nothing.
    return false;
  }

  /**
   * 初始化 Toolbar 工具栏
   */
  private void initToolbar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.message_center));
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new MsgCenterBackListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Starting a refresh here calls onBGARefreshLayoutBeginRefreshing(), which reloads the messages every time the activity comes
    // back to the foreground.
    refreshLayout.beginRefreshing();
  }
}
