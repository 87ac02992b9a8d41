/*
 * Shows records as an expandable list. groups holds the top-level FlightRecord entries, and
 * children holds, at the same index, the entries under each group. initViews first allocates both
 * lists and starts a CampusListRequest, handled by SignInCallback, while a progress dialog shows.
 * It then builds SignInAdapter over those lists and registers a child click listener. The adapter
 * draws every row as a plain TextView holding the record's name, and colors group rows with the
 * theme accent.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightRecord;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.CampusListRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MySignInActivity extends BaseActivity {

  /*============================================================================
   * 页面视图
   *===========================================================================*/
  private Toolbar toolbar;
  /**
   * groups runs parallel to children: groups.get(i) heads the rows in children.get(i), so children
   * needs an entry for every group index.
   */
  List<FlightRecord> groups;
  List<List<FlightRecord>> children;

  SignInAdapter adapter;
  ExpandableListView expandableListView;
  TextView emptyTipView;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_sign_in;
  }

  @Override
  protected void initViews() {
    // Runs before the adapter is built because it allocates groups and children, which the adapter
    // reads as soon as the list queries it.
    loadSignInRecords();
    expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
    emptyTipView = (TextView) findView(R.id.tv_no_reward_tip);
    adapter = new SignInAdapter();
    expandableListView.setAdapter(adapter);
    expandableListView.setOnChildClickListener(new SignInChildClickListener(this));
    initToolbar();
  }

  /**
   * 初始化 Toolbar 工具栏
   */
  private void initToolbar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.my_sign_up));
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new SignInBackListener(this));
  }

  /**
   * 加载签到记录
   */
  private void loadSignInRecords() {
    groups = new ArrayList<>(); // 组数据
    children = new ArrayList<>(); // 组内子数据
    DialogUtil.showProgressRes(MySignInActivity.this, R.string.querying_campus);
    PostQueryTask task = new PostQueryTask<>(
        new SignInCallback(this)
    );
    task.execute(new ApiRequest[]{new CampusListRequest()});
  }

  /**
   * 分组列表适配器
   */
  class SignInAdapter extends BaseExpandableListAdapter {

    /**
     * The constructor is private, but the enclosing activity can still create the adapter because
     * it is an inner class.
     */
    private SignInAdapter() {}

    @Override
    public Object getChild(int groupPosition, int childPosition) {
      //获取子项
      return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      // Every child and group id is 0, and hasStableIds returns false, so the list does not track
      // rows by id.
      return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      TextView textView;
      // A recycled view gets its text replaced; otherwise createTextView builds a new one. Either
      // way the row shows the child's name.
      if (convertView != null) {
        textView = (TextView) convertView;
        textView.setText(children.get(groupPosition).get(childPosition).getName());
      } else {
        textView = createTextView(children.get(groupPosition).get(childPosition).getName());
      }
      return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      //获取子项数目
      return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
      return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
      return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
      return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      TextView textView;
      if (convertView != null) {
        textView = (TextView) convertView;
        textView.setText(groups.get(groupPosition).getName());
      } else {
        textView = createTextView(groups.get(groupPosition).getName());
      }
      // The color is set on every call, for reused and new views alike, because createTextView
      // does not set one.
      textView.setTextColor(getResources().getColor(R.color.theme_accent_1));
      return textView;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    /**
     * Returning true lets child rows be clicked, so the SignInChildClickListener registered in
     * initViews receives them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      //设置子项是否可以触动
      return true;
    }

    /**
     * 创建文本
     *
     * @param text 文本内容
     * @return 文本控件
     */
    private TextView createTextView(String text) {
      // AbsListView.LayoutParams are used because these views are rows of the list: full width,
      // with height wrapping the text.
      AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT
      );

      TextView textView = new TextView(MySignInActivity.this);
      textView.setLayoutParams(lp);
      textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      // Horizontal padding is keyline_1 on both sides; vertical padding is keyline_1_minus_8dp at
      // top and bottom.
      int padding = getResources().getDimensionPixelOffset(R.dimen.keyline_1);
      int paddingVerticalMinimum = getResources().getDimensionPixelOffset(R.dimen.keyline_1_minus_8dp);
      textView.setPadding(padding, paddingVerticalMinimum, padding, paddingVerticalMinimum);
      textView.setText(text);
      return textView;
    }

  }


}
