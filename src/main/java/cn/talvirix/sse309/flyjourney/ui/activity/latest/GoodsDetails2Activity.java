/*
 * Shows the details of one product chosen by an id from the intent extras. Every onResume posts a
 * product-detail request; its callback fills goods, lastOrder and the in-progress fields, sets
 * isDataLoaded and calls showGoodsInfo. showGoodsInfo draws the image, name, price, join progress
 * and counts, and restarts a countdown that writes into the open-time label. It shows the
 * last-winner bar and the in-progress button only when their stage numbers are not -1. Clicks are
 * ignored until data has loaded, and the two cart buttons send the same add-to-cart request,
 * differing only in the callback that handles the reply.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddToCartRequest;
import cn.talvirix.sse309.flyjourney.request.ProductDetailRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.GoodsDetailsActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.GoodsShareActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.ImageTextDetailsActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.JoinRecordActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.PublishResultActivity;
import cn.talvirix.sse309.flyjourney.util.DateUtil;

import com.squareup.picasso.Picasso;

/**
 * @ 描述：商品详情页面
 * @ 功能：1，显示该商品详情：附带bundle过来的商品id显示该商品的信息.2,点击事件.
 **/
public class GoodsDetails2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the product id; readArguments reads it with getInt, so a missing extra
     * yields 0.
     */
    public static final String EXTRA_ID = "id";

    //本地广播
    LocalBroadcastManager broadcastManager;
    private int goodsId;    // 商品id
    private TextView tvOpenTime;    //商品开奖时间
    private ImageView ivImage;  //商品图片
    private TextView tvProductName; //商品名称
    private TextView tvPrice;   //商品价格
    private SeekBar sbProgress; //参与进度百分比
    private TextView tvJoinNum; //已参与人数
    private TextView tvTotalNum;    // 参加活动总人数
    private TextView tvRemainNum;   //剩余份数
    private TextView tvShareOrder;  //商品晒单
    private LinearLayout llLastOrder;   //上期中奖信息栏：隐藏 or 显示
    private ImageView ivPortrait;   //中奖人头像
    private TextView tvUsername;    //中奖人用户名
    private TextView tvPublishTime; //中奖广播时间
    private TextView tvBuyTime; //用户购买时间
    private TextView tvLuckyNum;    //中奖号码
    private Button btnInProgress;   //正在参与的第x期商品信息：隐藏 or 显示

    /**
     * These are set only by GoodsDetailsCallback and stay null until the first successful load,
     * which is why onClick checks isDataLoaded first.
     */
    Itinerary goods;
    FlightDetail lastOrder;
    /**
     * An inProgressStageNum of -1 leaves the in-progress button hidden; inProgressGoodsId is the
     * id opened when that button is pressed.
     */
    int inProgressStageNum, inProgressGoodsId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_details2;
    }

    @Override
    protected void initViews() {
        // Arguments are read first so goodsId and broadcastManager are set before any request or
        // reply callback needs them.
        readArguments();
        setupToolbar();
        bindViews();
        setClickListeners();
    }

    private void readArguments() {
        //由intent传过来的bundle信息
        Bundle bundle = getIntentExtras();
        goodsId = bundle.getInt(EXTRA_ID);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.goods_details_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));
    }

    private void bindViews() {
        tvOpenTime = findView(R.id.tv_openTime);
        ivImage = findView(R.id.iv_image);
        tvProductName = findView(R.id.tv_productName);
        tvPrice = findView(R.id.tv_price);
        sbProgress = findView(R.id.sb_progress);
        tvJoinNum = findView(R.id.tv_joinNum);
        tvTotalNum = findView(R.id.tv_totalNum);
        tvRemainNum = findView(R.id.tv_remainNum);
        tvShareOrder = findView(R.id.tv_shareOrder);
        llLastOrder = findView(R.id.ll_lastOrder);
        ivPortrait = findView(R.id.iv_portrait);
        tvUsername = findView(R.id.tv_username);
        tvPublishTime = findView(R.id.tv_publishTime);
        tvBuyTime = findView(R.id.tv_buyTime);
        tvLuckyNum = findView(R.id.tv_luckyNum);
        btnInProgress = findView(R.id.btn_inProgress);
        // The in-progress button gets its listener here and the others get theirs in
        // setClickListeners; all of them route to onClick.
        btnInProgress.setOnClickListener(this);
    }

    private void setClickListeners() {
        findView(R.id.ll_imageTextDetails).setOnClickListener(this);
        findView(R.id.tv_joinRecord).setOnClickListener(this);
        findView(R.id.tv_shareOrder).setOnClickListener(this);
        findView(R.id.ll_lastOrder).setOnClickListener(this);
        findView(R.id.btn_buyNow).setOnClickListener(this);
        findView(R.id.btn_addToTrolley).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    // 数据加载完成后才响应点击
    boolean isDataLoaded = false;

    @Override
    public void onClick(View v) {
        // Before the first successful load, goods and lastOrder are null, so every click is
        // dropped rather than dereferencing them.
        if (isDataLoaded) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.ll_imageTextDetails: // 点击图文详情栏
                    // The image-text page address is taken from the product's contact-name field.
                    bundle.putString("detailUrl", goods.getContactName());
                    jumpWithBundle(ImageTextDetailsActivity.class, bundle);
                    break;
                case R.id.tv_joinRecord:    // 点击了参与记录
                    bundle.putInt("goodsId", goods.getProductId());
                    bundle.putInt("stageNum", goods.getStageNum());
                    jumpWithBundle(JoinRecordActivity.class, bundle);
                    break;
                case R.id.tv_shareOrder:    // 点击了“商品晒单”
                    bundle.putInt("goodsId", goods.getProductId());
                    jumpWithBundle(GoodsShareActivity.class, bundle);
                    break;
                case R.id.ll_lastOrder: // 点击了上期获奖信息
                    // Uses the last winner's product id and stage, but the current product's cover
                    // image.
                    bundle.putInt("goodsId", lastOrder.getProductId());
                    bundle.putInt("stageNum", lastOrder.getStageNum());
                    bundle.putSerializable("goodsImageBean", goods.getCover());
                    jumpWithBundle(PublishResultActivity.class, bundle);
                    break;
                case R.id.btn_buyNow: // 点击了“立即购买”
                    // Buy-now and add-to-cart send identical requests; BuyNowCallback additionally
                    // closes this screen and opens MainActivity.
                    new PostQueryTask<>(new BuyNowCallback(this))
                            .execute(new AddToCartRequest(goods.getProductId(), goods.getStageNum(), 1));
                    break;
                case R.id.btn_addToTrolley: // 点击了“加入购物车”
                    new PostQueryTask<>(new AddToTrolleyCallback(this))
                            .execute(new AddToCartRequest(goods.getProductId(), goods.getStageNum(), 1));
                    break;
                case R.id.btn_inProgress: // 点击了正在进行中的商品
                    // A separate bundle under the key "id", the same string as EXTRA_ID, carries
                    // the in-progress product id.
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("id", inProgressGoodsId);
                    jumpWithBundle(GoodsDetailsActivity.class, bundle2);
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the counts and
        // restarts the countdown.
        loadGoodsDetails();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks no longer write to the label once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private OrderCountDownTimer countDownTimer;

    /**
     * Requires goods and lastOrder to be non-null; GoodsDetailsCallback calls it right after
     * assigning them.
     */
    final void showGoodsInfo() {
        // 显示倒计时
        if (countDownTimer != null) {
            // Each reload builds a new timer; cancelling the old one keeps two timers from writing
            // the label at once.
            countDownTimer.cancel();
        }
        // Appending "000" to the open time scales it by 1000 as text: 90 becomes 90000 ms, which
        // gives a 90-second countdown ticking every 50 ms.
        countDownTimer = new OrderCountDownTimer(Long.parseLong(goods.getOpenTime() + "000"), 50);
        countDownTimer.start();
        // 显示图片
        Picasso.with(this).load(goods.getCover()
                .getUrlForIndex(ImageBean.thumbHeight))
                .placeholder(R.mipmap.default_240)
                .into(ivImage);
        // 显示标题
        tvProductName.setText(goods.getProductName());
        // 显示价格
        tvPrice.setText(goods.getPrice() + "");
        // 显示参与进度
        int percentage = Math.round(1f * goods.getJoinNum() / goods.getTotalNum() * 100);
        // The 1f factor forces float division before rounding. For example, 37 joined of 120 gives
        // 0.3083 * 100 = 30.83, shown as 31, where integer division would give 0.
        sbProgress.setProgress(percentage);
        // Disabled so the user cannot drag the bar; it only displays progress.
        sbProgress.setEnabled(false);
        // 显示参与人数
        tvJoinNum.setText(goods.getJoinNum() + "");
        // 显示商品总数
        tvTotalNum.setText(goods.getTotalNum() + "");
        // 显示剩余份数
        tvRemainNum.setText("" + goods.getRemainNum());
        // 显示商品晒单
        tvShareOrder.setText("商品晒单" + "(" + goods.getShareNum() + ")");
        // 显示上次中奖信息
        if (-1 != lastOrder.getStageNum()) {
            // A stage number of -1 means there is no previous winner, and in that case the bar's
            // visibility is left as the layout set it.
            llLastOrder.setVisibility(View.VISIBLE);
            Picasso.with(this).load(lastOrder.getPortrait()
                    .getUrlForIndex(ImageBean.smallHeight))
                    .placeholder(R.mipmap.default_portrait)
                    .into(ivPortrait); // 显示图片
            tvUsername.setText(lastOrder.getUserName()); // 显示中奖人用户名
            tvPublishTime.setText(DateUtil.formatRelativeTimestamp(lastOrder.getPublishTime())); // 显示上期中奖信息更新时间
            tvBuyTime.setText(DateUtil.formatRelativeTimestamp(lastOrder.getBuyTime())); // 显示中奖人购买时间
            tvLuckyNum.setText(lastOrder.getLuckyNum()); // 显示中奖号码
        }
        if (-1 != inProgressStageNum) {
            btnInProgress.setVisibility(View.VISIBLE);
            // For example, stage 12 renders as 第12单(正在进行中...).
            btnInProgress.setText("第" + inProgressStageNum + "单(正在进行中...)");
        }
    }

    private void loadGoodsDetails() {
        // Each call starts a fresh request, and the reply reaches the activity through
        // GoodsDetailsCallback.
        new PostQueryTask<>(new GoodsDetailsCallback(this))
                .execute(new ProductDetailRequest(goodsId));
    }

    /**
     * Counts down to the open time, writing the remaining duration into tvOpenTime on every tick;
     * nothing happens when it finishes.
     */
    class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvOpenTime.setText(DateUtil.formatDuration(millisUntilFinished));
        }

        @Override
        public void onFinish() {
        }

    }
}
