/*
 * Shows one product's details, loaded again by id each time the screen resumes. onResume sends a
 * ProductDetailRequest to GoodsDetailsLoadCallback, which stores goods and lastOrder, sets the
 * static loaded flag and calls bindGoodsData; this needs the views bound in initViews first.
 * Clicks do nothing until goods and lastOrder are both set. After that they open the image-text,
 * join record, share or previous result screens, or send an add-to-cart request with quantity 1
 * from the buy and trolley buttons, opening login instead when the session is not logged in.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddToCartRequest;
import cn.talvirix.sse309.flyjourney.request.ProductDetailRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.util.DateUtil;

import com.squareup.picasso.Picasso;

/**
 * 商品详情页
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the product id, read with getInt; PublishResultActivity puts
     * inProgressId under it.
     */
    public static final String extraId = "id";
    /**
     * Static, so it is shared by every instance of this screen and stays true once any load has
     * succeeded; the per-instance goods and lastOrder checks in onClick cover a fresh instance.
     */
    static boolean loaded = false;
    /**
     * Assigned by GoodsDetailsLoadCallback and stays null until a reply with result code 1
     * arrives.
     */
    Itinerary goods;

    /**
     * Filled from the same response as goods; a stage number of -1 means there is no previous
     * order to show.
     */
    FlightDetail lastOrder;

    /**
     * Package visible so AddToTrolleyCallback and BuyNowCallback can send the tab badge broadcast;
     * obtained in readArguments.
     */
    LocalBroadcastManager localBroadcastManager;
    /*
     * UI视图
     */
    private ImageView imageView;
    private TextView productNameView;
    private TextView priceView;
    private SeekBar progressBar;
    private TextView joinNumView;
    private TextView totalNumView;
    private TextView remainNumView;
    private TextView shareOrderView;
    private LinearLayout lastOrderLayout;
    private ImageView portraitView;
    private TextView usernameView;
    private TextView publishTimeView;
    private TextView buyTimeView;
    private TextView luckyNumView;
    //商品ID
    private int productId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void initViews() {
        // readArguments runs first so productId and the broadcast manager exist before any
        // request; views are only bound here and are filled once loading succeeds after onResume.
        readArguments();
        setupToolbar();
        initContent();
        bindViews();
        bindClickListeners();
    }

    /**
     * Bundle.getInt returns 0 when the extra is absent, so a request for product id 0 would then
     * be sent.
     */
    private void readArguments() {
        // 获取传递过来的产品ID
        productId = getIntentExtras().getInt(extraId);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.goods_details_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new GoodsDetailsBackListener(this));
    }

    private void initContent() {
    }

    private void bindViews() {
        imageView = (ImageView) findView(R.id.iv_image);
        productNameView = (TextView) findView(R.id.tv_productName);
        priceView = (TextView) findView(R.id.tv_price);
        progressBar = (SeekBar) findView(R.id.sb_progress);
        joinNumView = (TextView) findView(R.id.tv_joinNum);
        totalNumView = (TextView) findView(R.id.tv_totalNum);
        remainNumView = (TextView) findView(R.id.tv_remainNum);
        shareOrderView = (TextView) findView(R.id.tv_shareOrder);
        lastOrderLayout = (LinearLayout) findView(R.id.ll_lastOrder);
        portraitView = (ImageView) findView(R.id.iv_portrait);
        usernameView = (TextView) findView(R.id.tv_username);
        publishTimeView = (TextView) findView(R.id.tv_publishTime);
        buyTimeView = (TextView) findView(R.id.tv_buyTime);
        luckyNumView = (TextView) findView(R.id.tv_luckyNum);
    }

    private void bindClickListeners() {
        findView(R.id.ll_imageTextDetails).setOnClickListener(this);
        findView(R.id.tv_joinRecord).setOnClickListener(this);
        findView(R.id.tv_shareOrder).setOnClickListener(this);
        findView(R.id.ll_lastOrder).setOnClickListener(this);
        findViewById(R.id.btn_buyNow).setOnClickListener(this);
        findViewById(R.id.btn_addToTrolley).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onClick(View view) {
        // Guards against clicks before the first successful load; because loaded is static, the
        // goods and lastOrder checks are what keep this instance from reading null data.
        if (!loaded || goods == null || lastOrder == null) {
            return;
        }

        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_imageTextDetails:
                // The image-text screen receives getContactName() as its detail URL and loads it
                // into its WebView.
                bundle.putString(ImageTextDetailsActivity.extraDetailUrl, goods.getContactName());
                jumpWithBundle(ImageTextDetailsActivity.class, bundle);
                break;
            case R.id.tv_joinRecord:
                bundle.putInt(JoinRecordActivity.extraGoodsId, goods.getProductId());
                bundle.putInt(JoinRecordActivity.extraStageNum, goods.getStageNum());
                jumpWithBundle(JoinRecordActivity.class, bundle);
                break;
            case R.id.tv_shareOrder:
                bundle.putInt(GoodsShareActivity.extraGoodsId, goods.getProductId());
                jumpWithBundle(GoodsShareActivity.class, bundle);
                break;
            case R.id.ll_lastOrder:
                // The last order's product id and stage number open its result page.
                bundle.putInt(PublishResultActivity.extraGoodsId, lastOrder.getProductId());
                bundle.putInt(PublishResultActivity.extraStageNum, lastOrder.getStageNum());
                // PublishResultActivity reads this cover back as a Serializable ImageBean to build
                // image URLs.
                bundle.putSerializable(PublishResultActivity.extraGoodsImageBean, goods.getCover());
                jumpWithBundle(PublishResultActivity.class, bundle);
                break;
            // Buy now sends the same AddToCartRequest (product, stage, quantity 1) as the trolley
            // button; only the callback differs, finishing this screen with RESULT_OK on success.
            case R.id.btn_buyNow:
                // Without a logged-in session the login screen opens and nothing is sent; the user
                // has to tap again after logging in.
                if (!UserSession.getInstance().isLoggedIn()) {
                    jumpTo(LoginActivity.class);
                    return;
                }
                //现在购买功能
                new PostQueryTask<>(new BuyNowCallback(this))
                        .execute(new AddToCartRequest(goods.getProductId(), goods.getStageNum(), 1));
                break;
            case R.id.btn_addToTrolley:
                // 检查是否已经登录，若未登录则跳转到登录页
                if (!UserSession.getInstance().isLoggedIn()) {
                    jumpTo(LoginActivity.class);
                    return;
                }
                //加入购物车功能
                new PostQueryTask<>(new AddToTrolleyCallback(this))
                        .execute(new AddToCartRequest(goods.getProductId(), goods.getStageNum(), 1));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so counts refresh after returning from another screen; each
        // successful reply reassigns goods and lastOrder and rebinds all views.
        loadGoodsDetails();
    }

    /**
     * 填充商品视图
     */
    final void bindGoodsData() {
        // Called from GoodsDetailsLoadCallback right after goods and lastOrder are assigned, so
        // both are set here.
        Picasso.with(this)
                .load(goods.getCover().getUrlForIndex(ImageBean.thumbHeight))
                .placeholder(R.mipmap.default_240)
                .into(imageView);
        productNameView.setText(goods.getProductName());
        // Concatenating with an empty string turns the number into text; passing an int straight
        // to setText would be read as a string resource id.
        priceView.setText("" + goods.getPrice());

        // 规定进度条始终不可点击、不可拖动，仅用来显示进度
        int percent = Math.round((goods.getJoinNum() * 1f / goods.getTotalNum()) * 100);
        // Percent of places taken, using float division so the ratio is not truncated: joinNum 37
        // of totalNum 120 gives 0.308, times 100 is 30.8, rounded to 31.
        progressBar.setProgress(percent);
        progressBar.setEnabled(false);

        joinNumView.setText("" + goods.getJoinNum());
        totalNumView.setText("" + goods.getTotalNum());
        remainNumView.setText("" + goods.getRemainNum());
        shareOrderView.setText("商品晒单(" + goods.getShareNum() + ")");
        // Stage number -1 means no previous order, so the layout is made visible and filled only
        // otherwise; nothing here hides it again.
        if (-1 != lastOrder.getStageNum()) {
            lastOrderLayout.setVisibility(View.VISIBLE);
            // 填充上一单视图
            Picasso.with(this)
                    .load(lastOrder.getPortrait().getUrlForIndex(ImageBean.smallHeight))
                    .placeholder(R.mipmap.default_portrait)
                    .into(portraitView);
            usernameView.setText(lastOrder.getUserName());
            publishTimeView.setText(DateUtil.formatRelativeTimestamp(lastOrder.getPublishTime()));
            buyTimeView.setText(DateUtil.formatRelativeTimestamp(lastOrder.getBuyTime()));
            luckyNumView.setText(lastOrder.getLuckyNum());
        }
    }

    /**
     * 加载商品详情页
     */
    private void loadGoodsDetails() {
        // Each call creates a new task whose callback holds this activity and writes the reply
        // into its fields.
        new PostQueryTask<>(new GoodsDetailsLoadCallback(this))
                .execute(new ProductDetailRequest(productId));
    }
}
