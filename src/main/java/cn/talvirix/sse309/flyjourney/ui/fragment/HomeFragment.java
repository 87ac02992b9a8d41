/*
 * Drives the home tab: it builds the toolbar, the banner, the menu shortcuts and the refresh
 * layout, and each refresh sends a FirstPageRequest through PostQueryTask. HomeDataCallback
 * refills the package-visible lists in place and then calls refreshBanner and updateNewsHeadline,
 * so both of these show whatever the last successful response left. Taps on the menu do nothing
 * until one load has succeeded, since onClick checks the static hasValidData flag. MarqueeTask and
 * ColorCycleRunnable use scrollColorIndex to cycle the marquee text colour.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.BannerItem;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Location;
import cn.talvirix.sse309.flyjourney.model.Passenger;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.FirstPageRequest;
import cn.talvirix.sse309.flyjourney.response.HomePageResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.home.GiftActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.home.MoreShareActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.ExchangeRuleActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LuckyRuleActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.UserProtocolActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.XinwenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import com.mitenia.track.ChatManager;
import com.squareup.picasso.Picasso;

public class HomeFragment extends BaseLazyFragment
        implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Ties the city picker opened by LocationClickListener to the result handled in
     * onActivityResult.
     */
    public static final int LOCATION_REQUEST_CODE = 10000;
    /**
     * initBanner creates exactly this many views, and refreshBanner pads adList up to this count.
     */
    private static final int BANNER_COUNT = 3;// 滚动广告数量
    /**
     * Static, so it outlives this fragment instance and its views; HomeDataCallback sets it after
     * a successful load.
     */
    static boolean hasValidData = false; // 主页中是否有显示广告、商品类型，以及是否可以调出客服界面
    private View rootView;
    BGARefreshLayout refreshLayout;
    MainActivity mainActivity; // 主界面Activity
    private BGABanner banner; // 滚动广告
    private Toolbar toolbar; // 顶部Toolbar
    private TextView menuView; // 选择城市
    private TextView newsView; // 新闻头条
    private ImageView helicopterImage;
    private ImageView fixedSwingImage;
    private List<View> bannerViews; // 滚动广告视图列表
    /**
     * These lists are created once in onCreate and refilled in place with clear and addAll, so the
     * same list objects stay in use.
     */
    List<BannerItem> adList; // 滚动广告列表
    List<Passenger> goodsTypes; // 商品类型列表
    List<ProductDetail> recommendations;
    List<Location> headlines; // 新闻头条列表
    /**
     * Both are rebuilt by startScrolling on every onStart and cancelled in onStop, because a
     * cancelled Timer cannot be scheduled again.
     */
    private Timer scrollTimer;
    private TimerTask scrollTask;
    /**
     * Step of the colour cycle, read and advanced by ColorCycleRunnable; kept here so it persists
     * across timer restarts.
     */
    int scrollColorIndex = 0;
    private String currentCity = null;// 当前城市
    /**
     * Set from the first headline by updateNewsHeadline and handed to the news screen on tap; null
     * until a load brings news.
     */
    private String newsLink = null;// 新闻连接

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 声明使用ToolBar的选项菜单
        setHasOptionsMenu(true);

        // Runs in onCreate, before onCreateView, so the lists exist before initBanner adds views
        // and before any callback fills them.
        initLists();
    }

    /**
     * 初始化集合
     */
    private void initLists() {
        bannerViews = new ArrayList<View>();
        adList = new ArrayList<BannerItem>();
        goodsTypes = new ArrayList<Passenger>();
        recommendations = new ArrayList<ProductDetail>();
        headlines = new ArrayList<Location>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载主界面布局
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Must be set before initViews, because the toolbar menu, the refresh holder and the
        // banner views all use it as their context.
        mainActivity = (MainActivity) getActivity();
        initViews();

        // The colour timer is started in onStart and cancelled in onStop.

        return rootView;
    }

    /**
     * 实现滚动功能
     */
    public void startScrolling() {
        TextView scrollTextView = (TextView) rootView.findViewById(R.id.home_fragment_gundonglunbo);
        scrollTimer = new Timer();
        scrollTask = new MarqueeTask(this, scrollTextView);
        // First colour change after 1 ms, then every 800 ms; MarqueeTask runs on the timer's
        // thread and passes each change to the UI thread.
        scrollTimer.schedule(scrollTask, 1, 800);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the colour changes while the fragment is not visible; this relies on onStart
        // having created both objects.
        scrollTimer.cancel();
        scrollTask.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        startScrolling();
    }

    /**
     * 初始化页面
     */
    protected void initViews() {
        initToolbar();
        initRefreshLayout();
        initBanner();

        // 首页菜单
        rootView.findViewById(R.id.home_fragment_quanyuanqu).setOnClickListener(this); // 全员区
        rootView.findViewById(R.id.home_fragment_jiaoliu).setOnClickListener(this); // 邀请好友
        rootView.findViewById(R.id.home_fragment_duihuan).setOnClickListener(this); // 兑换中心
        rootView.findViewById(R.id.home_fragment_wanyuanqu).setOnClickListener(this); // 万元区
        rootView.findViewById(R.id.home_fragment_guize).setOnClickListener(this); // 游戏规则
        rootView.findViewById(R.id.home_fragment_xuzhi).setOnClickListener(this); // 购物须知
        rootView.findViewById(R.id.home_fragment_hangqing).setOnClickListener(this); // 行情播报
        rootView.findViewById(R.id.home_fragment_kefu).setOnClickListener(this); // 在线客服
        // 商品类型：直升机、固定翼
        rootView.findViewById(R.id.ll_goodsTypeHelicopter).setOnClickListener(this);
        helicopterImage = (ImageView) rootView.findViewById(R.id.iv_goodsTypeHelicopter);
        rootView.findViewById(R.id.ll_goodsTypeFixedSwing).setOnClickListener(this);
        fixedSwingImage = (ImageView) rootView.findViewById(R.id.iv_goodsTypeFixedSwing);

        newsView = (TextView) rootView.findViewById(R.id.home_fragment_xinwenzixun); // 新闻头条
        newsView.setOnClickListener(this);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);// 找到toolbar控件
        toolbar.setTitle(getString(R.string.home_title));

        // Toolbar左侧登录按钮
        toolbar.setNavigationIcon(R.mipmap.fragment_home_login);
        // The navigation icon doubles as the login button; onResume sets or clears it from the
        // session state.
        toolbar.setNavigationOnClickListener(new LoginClickListener(this));

        // Toolbar中添加菜单
        menuView = (TextView) LayoutInflater.from(mainActivity)
                .inflate(R.layout.include_fragment_home_menu, toolbar, false);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, // 控件宽度
                Toolbar.LayoutParams.WRAP_CONTENT, // 控件高度
                GravityCompat.END // 控件位置
        );

        toolbar.addView(menuView, layoutParams);
        menuView.setOnClickListener(new LocationClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case LOCATION_REQUEST_CODE:
            // 返回值为OK, 说明城市选择成功
            if (mainActivity.RESULT_OK == resultCode) {
                // 显示选择的城市名称
                menuView.setText(data.getStringExtra("city"));
            }
            break;
        default:
            break;
        }
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mainActivity, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every pull-down, and every onResume through refreshLayout.beginRefreshing(), reloads the whole home
        // page.
        loadHomeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means the home page never loads more; only the pull-down refresh is
        // used.
        return false;
    }


    /**
     * 初始化广告板
     */
    private void initBanner() {
        banner = (BGABanner) rootView.findViewById(R.id.banner);

        // 创建滚动广告图像视图列表
        for (int i = 0; i < BANNER_COUNT; i++) {
            // 加载item布局
            View bannerView = View.inflate(mainActivity, R.layout.view_image, null);
            bannerViews.add(bannerView);
        }
        // 设置广告板中的视图
        banner.setData(bannerViews);
        banner.setTransitionEffect(TransitionEffect.Cube);
    }

    /**
     * 更新广告板内容
     */
    final void refreshBanner() {
        // 如果服务器返回的广告数量小于广告页数, 补齐item
        int cnt = adList.size();
        // Padding example: with one ad from the server, cnt is 1 and the loop adds two items with
        // link "-1" and an empty ImageBean, giving three entries. HomeDataCallback clears adList
        // before each refresh, so padding does not pile up.
        if (cnt < BANNER_COUNT) {
            for (int i = 0; i < BANNER_COUNT - cnt; i++) {
                BannerItem item = new BannerItem();
                item.setLink("-1");
                item.setImage(new ImageBean());
                adList.add(item);
            }
        }
        // 逐个设置图片与链接
        for (int i = 0; i < bannerViews.size(); i++) {
            Picasso.with(mainActivity).load(adList.get(i).getImage().getUrlForIndex(ImageBean.maxWidth))
                    .placeholder(R.mipmap.default_640_280).into((ImageView) bannerViews.get(i).findViewById(R.id.iv_image_view));
            // A new listener is attached on each refresh; it reads adList at tap time, so it
            // follows later reloads.
            bannerViews.get(i).setOnClickListener(new AdClickListener(this, i));
        }
        // 更新商品类别图片
        if (goodsTypes.size() > 0) {
            Picasso.with(mainActivity).load(goodsTypes.get(0).getImage().getUrlForIndex(ImageBean.mediumWidth))
                    .placeholder(R.mipmap.tmp_fragment_home_fixed_swing).into(fixedSwingImage);
        }
        if (goodsTypes.size() > 1) {
            Picasso.with(mainActivity).load(goodsTypes.get(1).getImage().getUrlForIndex(ImageBean.mediumWidth))
                    .placeholder(R.mipmap.tmp_fragment_home_helicopter).into(helicopterImage);
        }
    }

    /**
     * 打开客服会话
     */
    private void openCustomerService() {
        // 构造商品信息的json对象
        JSONObject extras = ChatManager.getInstance().buildGoodsJson("0", "0", "", "", "", "", "", "");

        ChatManager.getInstance().startChat(mainActivity, "", "YOUR_KEFU_SETTING_ID", "客服组名称", extras, "我是erp");
    }

    /**
     * 判断手机中是否安装了QQ
     * @return 安装QQ返回true，否则返回false
     */
    private boolean isQqInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mainActivity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null != packageInfo) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // 网络数据未加载有效，不允许进入
        if (hasValidData) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
            case R.id.home_fragment_guize:// 兑换规则
                openActivity(ExchangeRuleActivity.class);
                break;
            case R.id.home_fragment_hangqing:// 行情播报
                openActivity(LuckyRuleActivity.class);
                break;
            case R.id.home_fragment_xuzhi:// 用户注册协议
                openActivity(UserProtocolActivity.class);
                break;
            case R.id.home_fragment_jiaoliu:// 邀请好友
                openActivity(MoreShareActivity.class);
                break;
            case R.id.home_fragment_quanyuanqu:// 全员区
                // Both zone buttons switch to tab 1, and this one also selects the all-categories
                // entry; fragments.get(1) must be a GoodsFragment or the cast fails.
                mainActivity.selectTab(1);
                ((GoodsFragment) mainActivity.fragments.get(1)).selectClassify("全部分类");
                break;
            case R.id.home_fragment_wanyuanqu:// 万元区
                mainActivity.selectTab(1);
                break;
            case R.id.home_fragment_duihuan:// 兑换中心
                bundle.putInt("giftTypeId", 0);
                bundle.putString("giftTypeName", getString(R.string.gift_all));
                openActivityWithExtras(GiftActivity.class, bundle);
                break;
            case R.id.home_fragment_kefu:// 在线客服
                openCustomerService();
                break;
            case R.id.ll_goodsTypeHelicopter:// 直升飞机区
                mainActivity.selectTab(1);
                // The tab still switches when the types are missing, but a category is picked only
                // if the server sent that entry.
                if (goodsTypes.size() > 1) {
                    ((GoodsFragment) mainActivity.fragments.get(1)).selectClassify(goodsTypes.get(1).getName());
                }
                break;
            case R.id.ll_goodsTypeFixedSwing:// 固定翼区
                mainActivity.selectTab(1);
                if (goodsTypes.size() > 0) {
                    ((GoodsFragment) mainActivity.fragments.get(1)).selectClassify(goodsTypes.get(0).getName());
                }
                break;
            case R.id.home_fragment_xinwenzixun:// 新闻头条
                bundle.putString("xinwendetiaozhuanlianjie", newsLink);
                openActivityWithExtras(XinwenActivity.class, bundle);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on each resume, so coming back from the login screen hides the login icon
        // once the session is logged in.
        if (UserSession.getInstance().isLoggedIn()) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(R.mipmap.fragment_home_login);
        }
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void loadData() {
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        // A new task and callback are made for each load; the callback ends the refresh indicator
        // when the result comes back.
        new PostQueryTask<HomePageResponse>(new HomeDataCallback(this)).execute(new FirstPageRequest());
    }

    /**
     * 更新首页头条展示部分
     */
    final void updateNewsHeadline() {
        // An empty news list from the server leaves the headline as it was.
        if (headlines.size() > 0) {
            // Only the first headline is shown; its URL is kept for the tap handler.
            newsView.setText(headlines.get(0).getTitle());
            newsLink = headlines.get(0).getNewsUrl();
        }
    }
}
