/*
 * Hosts five bottom-tab pages in a ViewPager linked to a TabLayout with custom footer views, and
 * keeps tab badges and the login check on the cart tab in step. initViews fills the fragment list
 * first, initTabs wires the pager, adapter and tab views, initExtras queues an optional starting
 * tab, MainPageListener recolours tabs and sends logged-out users to login, and a local broadcast
 * receiver refreshes the cart count or the mine badge. tabViews is static, so every instance
 * shares it, and each createTabViews call rebuilds it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.CartProductNumRequest;
import cn.talvirix.sse309.flyjourney.request.CheckInfoRequest;
import cn.talvirix.sse309.flyjourney.ui.adapter.MainPagerAdapter;
import cn.talvirix.sse309.flyjourney.ui.fragment.GoodsFragment;
import cn.talvirix.sse309.flyjourney.ui.fragment.HomeFragment;
import cn.talvirix.sse309.flyjourney.ui.fragment.LatestFragment;
import cn.talvirix.sse309.flyjourney.ui.fragment.MineFragment;
import cn.talvirix.sse309.flyjourney.ui.fragment.TrolleyFragment;
import cn.talvirix.sse309.flyjourney.util.BadgeUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.view.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Request code for the login page; onActivityResult switches to the cart tab only when this
     * request returns RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 1;

    /**
     * viewpager的5个页面
     */
    public static final int TAB_GOODS = 1;
    /**
     * Tab indexes follow the order in which initViews adds fragments: 0 home, 1 goods, 2 latest, 3
     * cart, 4 mine.
     */
    public static final int TAB_CART = 3;
    public static final int TAB_MINE = 4;

    /**
     * 广播中携带的tab索引
     */
    public static final String EXTRA_TAB_INDEX = "tabIndex";

    /**
     * Local broadcast action that asks this activity to refresh the badge of the tab given in
     * EXTRA_TAB_INDEX; PayActivity also sends it after a payment result.
     */
    public static final String ACTION_TAB_BADGE = "cn.talvirix.sse309.flyjourney.tabBadge";

    private BadgeView tabBadge;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    String[] footerTitles;
    MainPagerAdapter pagerAdapter;
    /**
     * Position i is tab i and is also the index into footerTitles and both icon arrays, so those
     * arrays need at least as many entries as this list.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    int[] unselectedIcons;
    int[] selectedIcons;
    /**
     * Static, so it is shared by all instances and outlives any one of them; createTabViews clears
     * it and fills it again.
     */
    public static List<View> tabViews;
    /**
     * Created on the first mine-tab broadcast and reused on later ones.
     */
    BadgeView mineBadge;
    BadgeView cartBadge;

    private MainActivity.TabBadgeReceiver tabBadgeReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter tabBadgeFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initExtras() {
        // 立即购买等页面以 "tabIndex" 指定打开的标签；各页的 Fragment 在首次布局时才创建，
        // 所以布局之后再切换
        final Bundle extras = getIntentExtras();
        if (extras != null) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // A missing tabIndex reads as 0, which selectTab ignores, so only extras that
                    // name tabs 1 to 4 change the page.
                    selectTab(extras.getInt(EXTRA_TAB_INDEX));
                }
            });
        }
    }

    @Override
    protected void initViews() {
        // Filled before initTabs, because the adapter, the tab-view loop and updateTabState all
        // take their size from this list.
        fragments.add(new HomeFragment());
        fragments.add(new GoodsFragment());
        fragments.add(new LatestFragment());
        fragments.add(new TrolleyFragment());
        fragments.add(new MineFragment());

        initTabs();

        // Must follow initTabs, because it calls viewPager.post and viewPager is only assigned
        // there.
        initExtras();
        initPageListener();
        // Registered last, so the first badge broadcast finds tabViews already built.
        registerTabBadgeReceiver();
    }

    /**
     * 底部导航栏初始化
     */
    private void initTabs() {
        footerTitles = getResources().getStringArray(R.array.main_footer_title);
        unselectedIcons = new int[]{
                R.mipmap.ic_home,
                R.mipmap.ic_goods,
                R.mipmap.ic_latest,
                R.mipmap.ic_trolley,
                R.mipmap.ic_mine
        };
        selectedIcons = new int[]{
                R.mipmap.ic_home_selected,
                R.mipmap.ic_goods_selected,
                R.mipmap.ic_latest_selected,
                R.mipmap.ic_trolley_selected,
                R.mipmap.ic_mine_selected
        };

        viewPager = (ViewPager) findViewById(R.id.viewPager_main);

        // A limit of 5 on each side keeps all five pages alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(5);
        Logger.info(TAG, viewPager.getOffscreenPageLimit() + " page");

        tabLayout = (TabLayout) findViewById(R.id.tablayout_main);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(footerTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(footerTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(footerTitles[2]));
        tabLayout.addTab(tabLayout.newTab().setText(footerTitles[3]));
        tabLayout.addTab(tabLayout.newTab().setText(footerTitles[4]));

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager fills the tabs again from the adapter, so the titled tabs added above
        // do not last; createTabViews then puts custom views on whatever tabs now exist.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        tabViews = new ArrayList<View>();
        // Must run after the tabs exist, because it gets each one with getTabAt and sets its
        // custom view.
        createTabViews();

        // 默认选中首页
        updateTabState(0);
    }

    /**
     * 创建5个tab的自定义view
     */
    private void createTabViews() {
        // Cleared first because the list is static; without this, views from an earlier instance
        // would remain and shift the indexes that updateTabState and the badges use.
        tabViews.clear();
        // 创建tab的自定义view，并加入到TabLayout中
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Every footer view starts with the unselected icon; the updateTabState(0) call after
            // this highlights the home tab.
            View tabView = pagerAdapter.createFooterView(footerTitles[i], unselectedIcons[i]);
            tabViews.add(tabView);
            tab.setCustomView(tabView);
        }
    }

    /**
     * 更新当前选中tab的状态，颜色和图标
     */
    public void updateTabState(int selectedIndex) {
        // Walks every tab, so it needs no record of the previous selection; for example,
        // updateTabState(3) colours tab 3 with the primary colour and its selected icon, and sets
        // tabs 0, 1, 2 and 4 back to black.
        for (int count = 0; count < fragments.size(); count++) {
            View v = tabViews.get(count);
            // Finds the views by tags built as the title plus "txt" or "img", so these must match
            // the tags on the adapter's footer views; if they don't, the lookup returns null.
            TextView title = (TextView) v.findViewWithTag(footerTitles[count] + "txt");
            ImageView image = (ImageView) v.findViewWithTag(footerTitles[count] + "img");
            if (selectedIndex != count) {
                title.setTextColor(getResources().getColor(R.color.black));
                image.setImageResource(unselectedIcons[count]);
            } else {
                title.setTextColor(getResources().getColor(R.color.primary));
                image.setImageResource(selectedIcons[count]);
            }
        }
    }

    /**
     * 监听页面切换，刷新tab状态
     */
    private void initPageListener() {
        // 更新底部菜单状态
        viewPager.addOnPageChangeListener(new MainPageListener(this));
    }

    /**
     * 切换到指定tab
     *
     * @param index tab索引
     */
    public void selectTab(int index) {
        // Accepts only 1 up to fragments.size() - 1; with five tabs, index 0, negative values and
        // 5 or more are ignored.
        if (index > 0 && index < fragments.size()) {
            viewPager.setCurrentItem(index);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (RESULT_OK == resultCode) {
                    //跳转到购物车
                    selectTab(TAB_CART);
                }
                break;
            default:
                break;
        }
    }

    //     ==================================TAB BADGE==================================
    private void registerTabBadgeReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        tabBadgeFilter = new IntentFilter(ACTION_TAB_BADGE);
        tabBadgeReceiver = new MainActivity.TabBadgeReceiver();
        localBroadcastManager.registerReceiver(tabBadgeReceiver, tabBadgeFilter);

        // 设置初始数据
        Intent intent = new Intent(ACTION_TAB_BADGE);
        // Sent right after registering so the cart count loads once at start-up;
        // LocalBroadcastManager delivers it later on the main thread, after initViews has
        // returned.
        intent.putExtra(EXTRA_TAB_INDEX, TAB_CART);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 在tab上显示badge
     */
    class TabBadgeReceiver extends BroadcastReceiver {

        /**
         * Holds the last index received; it is -1 when the broadcast carries no tabIndex extra.
         */
        int tabIndex;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_TAB_BADGE.equals(intent.getAction())) {
                tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, -1);
                onTabBadgeChanged(tabIndex);
            }
        }
    }

    private void onTabBadgeChanged(int tabIndex) {

        // The cart tab asks the server for a fresh product count through BadgeCountCallback, the
        // mine tab only shows an empty badge, and any other index, including -1, does nothing.
        if (TAB_CART == tabIndex) {
            // 加载购物车商品总数
            new PostQueryTask<>(new BadgeCountCallback(this))
                    .execute(new ApiRequest[]{new CartProductNumRequest()});
        }
        else if (TAB_MINE == tabIndex) {
            if (mineBadge != null) {
                BadgeUtil.setEmptyBadge(mineBadge);
            } else {
                // Anchored to the mine tab's custom view, so tabViews must already be built.
                mineBadge = BadgeUtil.createEmptyBadge(MainActivity.this, tabViews.get(TAB_MINE));
            }
        }
    }

    private void loadUserInfo() {
        // Called on every resume, so CheckInfoRequest runs each time the activity returns to the
        // front; OrderCountCallback receives the reply.
        PostQueryTask task =
                new PostQueryTask<>(new OrderCountCallback(this));
        task.execute(new ApiRequest[]{new CheckInfoRequest()});
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();

        // Example: backing out of the login page that MainPageListener opened brings the user back
        // still on tab 3, and this moves a logged-out user to tab 4.
        if (!UserSession.getInstance().isLoggedIn()) {
            if (viewPager.getCurrentItem() == TAB_CART) {
                selectTab(TAB_MINE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both checks cover the case where the activity is destroyed before
        // registerTabBadgeReceiver has run.
        if (localBroadcastManager != null && tabBadgeReceiver != null) {
            localBroadcastManager.unregisterReceiver(tabBadgeReceiver);
        }
        super.onDestroy();
    }

}
