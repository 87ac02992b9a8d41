/*
 * Shows order records in three tabs, each an OrderListFragment given its own "status" argument,
 * with titles from one string array. A spinner of four time filters is added to the end of the
 * toolbar, and its selections go to OrderRecordSpinnerListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.FilterAdapter;
import cn.talvirix.sse309.flyjourney.ui.adapter.TabPagerAdapter;
import cn.talvirix.sse309.flyjourney.ui.fragment.order.OrderListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderRecordActivity extends BaseActivity {

  /*============================================================================
   * 页面视图
   *===========================================================================*/
  private Toolbar toolbar;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private FilterAdapter filterAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_record;
  }

  @Override
  protected void initViews() {
    // initSpinner inflates into and attaches to toolbar, so initToolbar must run before it.
    initViewPager();
    initToolbar();
    initSpinner();
  }

  /**
   * 初始化ViewPager，将三个OrderListFragment添加到列表中，最后在Fragment的标题处添加标签
   */
  private void initViewPager() {
    // Tab titles come from this array, which must hold at least three entries because positions 0
    // to 2 are read.
    String[] stringArray = getResources().getStringArray(R.array.order_state_title);
    viewPager = (ViewPager) findViewById(R.id.viewPager_order);

    tabLayout = (TabLayout) findViewById(R.id.tablayout_order);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    tabLayout.addTab(tabLayout.newTab().setText(stringArray[0]));
    tabLayout.addTab(tabLayout.newTab().setText(stringArray[1]));
    tabLayout.addTab(tabLayout.newTab().setText(stringArray[2]));
    // 设置导航栏的标签页
    List<Fragment> fragments = new ArrayList<>();

    // 三个订单列表，分别对应不同的订单状态
    Fragment fragment1, fragment2, fragment3;
    fragment1 = new OrderListFragment();
    fragment2 = new OrderListFragment();
    fragment3 = new OrderListFragment();
    Bundle bundle0 = new Bundle();
    // Status values follow tab order: the first tab's fragment gets 0, the second gets 1, the
    // third gets 2.
    bundle0.putInt("status", 0);  //查询状态0
    Bundle bundle1 = new Bundle();
    bundle1.putInt("status", 1);  //查询状态1
    Bundle bundle2 = new Bundle();
    bundle2.putInt("status", 2);  //查询状态2
    fragment1.setArguments(bundle0);
    fragment2.setArguments(bundle1);
    fragment3.setArguments(bundle2);

    //添加到fragment列表里
    fragments.add(fragment1);
    fragments.add(fragment2);
    fragments.add(fragment3);

    // The same titles go to TabPagerAdapter, pairing page i of fragments with stringArray[i].
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(stringArray));
    viewPager.setAdapter(adapter);
    // Links the tabs to the pager, so selecting a tab switches the page and swiping selects the
    // tab.
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.setTabsFromPagerAdapter(adapter);
  }

  private void initToolbar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.my_order_record));
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new OrderRecordBackListener(this));
  }

  /**
   * 添加spinner显示的内容
   */
  private void initSpinner() {
    //初始化时间
    filterAdapter = new FilterAdapter(this);
    // Four filter entries in display order. The one at position 0 is selected at start.
    filterAdapter.add("", "全部", true, 0);
    filterAdapter.add("", "一周", true, 0);
    filterAdapter.add("", "一个月", true, 0);
    filterAdapter.add("", "三个月", true, 0);

    //设置工具栏上的spinner
    View sp = LayoutInflater.from(this).inflate(R.layout.include_spinner, toolbar, false);
    // Fills the toolbar's height, sits at the end, and has a right margin of keyline_1.
    Toolbar.LayoutParams params = new Toolbar.LayoutParams(
        Toolbar.LayoutParams.MATCH_PARENT,
        Toolbar.LayoutParams.MATCH_PARENT,
        Gravity.END);
    params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.keyline_1), 0);
    toolbar.addView(sp, params);
    Spinner spinner = (Spinner) sp.findViewById(R.id.actionbar_spinner);
    spinner.setAdapter(filterAdapter);
    // The first entry is selected before the listener is attached.
    spinner.setSelection(0, true);
    spinner.setOnItemSelectedListener(new OrderRecordSpinnerListener(this));
  }


}
