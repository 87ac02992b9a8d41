/*
 * Shows the revealed result of one product stage. The goods id, stage number and cover ImageBean
 * arrive as extras, and each resume sends a RevealRequest to PublishResultLoadCallback.
 * bindResultData reads goods, lastOrder, imageUrls, currentStage and inProgressId, which are
 * package visible so that callback can set them. Clicks are ignored until dataLoaded is true.
 * After that they open the join records or share list for the last order's product, the details of
 * the in-progress stage, or the full gift list.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.RevealRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.home.GiftActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.PublishResultAdapter;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import cn.talvirix.sse309.flyjourney.view.GridSpanLayoutManager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 揭晓结果页面
 */
public class PublishResultActivity extends BaseActivity implements View.OnClickListener {

    // 页面传递的商品id
    public static final String extraGoodsId = "goodsId";
    // 页面传递的阶段号
    public static final String extraStageNum = "stageNum";
    // 商品图片
    public static final String extraGoodsImageBean = "goodsImageBean";
    /**
     * Static and shared by every instance; onClick ignores clicks until this is true, and it is
     * reset when each screen initialises its views.
     */
    static boolean dataLoaded = false;
    /*
     * UI视图
     */
    private Toolbar toolbar;
    private ImageView imageView;
    private TextView usernameView;
    private TextView publishTimeView;
    private TextView buyTimeView;
    private TextView luckyNumView;

    private TextView totalNumView;
    private TextView secondPublishTimeView;
    private TextView shareOrderView;
    private Button inProgressButton;

    private RecyclerView recyclerView;
    private PublishResultAdapter imageAdapter;
    //上个页面跳转过来商品id
    private int goodsId;
    //上个页面跳转过来当前阶段
    private int stageNum;
    //图片类型，用来拼接url
    ImageBean goodsImage;
    // 请求回来的商品对象
    Itinerary goods;
    // 最终结果
    FlightDetail lastOrder;
    // 处理过的图片集合
    List<String> imageUrls;
    // 当前阶段
    int currentStage;
    // 正在进行的期卷号
    int inProgressId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_result;
    }

    @Override
    protected void initViews() {
        // Reset before anything else so a true value left by an earlier instance cannot let clicks
        // through before this screen's own data arrives.
        dataLoaded = false;
        readArguments();
        setupToolbar();
        setupRecyclerView();
        bindViews();
        bindClickListeners();
    }

    /**
     * 从前一个页面中获取intent传递过来的数据
     */
    private void readArguments() {
        //Intent对象获取商品id和商品阶段
        Bundle bundle = getIntentExtras();
        goodsId = bundle.getInt(extraGoodsId);
        // Both default to 0 when the extra is absent.
        stageNum = bundle.getInt(extraStageNum);
        // 传递过来的图片类型字段数据
        goodsImage = (ImageBean) bundle.getSerializable(extraGoodsImageBean);
        // 初始化 URL 列表
        imageUrls = new ArrayList<>();
    }

    /**
     * 初始化标题栏
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.publish_result));
        //表示将toolbar放到actionbar上面去
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PublishResultBackListener(this));
    }

    private void setupRecyclerView() {
        // Only the reference is taken here; the layout manager and adapter are set in
        // bindResultData, once the image count is known.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void bindViews() {
        //imageview找到引用
        imageView = (ImageView) findView(R.id.iv_image);
        // 用户名
        usernameView = (TextView) findView(R.id.tv_username);
        // 揭晓时间
        publishTimeView = (TextView) findView(R.id.tv_publishTime);
        // 购买时间
        buyTimeView = (TextView) findView(R.id.tv_buyTime);
        // 幸运号
        luckyNumView = (TextView) findView(R.id.tv_luckyNum);
        // 参与总数
        totalNumView = (TextView) findView(R.id.tv_totalNum);
        // 第二处揭晓时间
        secondPublishTimeView = (TextView) findView(R.id.tv_publishTime2);
        // 商品晒单视图
        shareOrderView = (TextView) findView(R.id.tv_shareOrder);
        //兑换礼物按钮
        findView(R.id.btn_exchange).setOnClickListener(this);
        // 正在进行中按钮，及其监听器
        inProgressButton = (Button) findView(R.id.btn_inProgress);
        inProgressButton.setOnClickListener(this);
    }

    /**
     * 下面依次将参加记录监听、商品晒单监听加上
     */
    private void bindClickListeners() {
        //参加记录监听
        findView(R.id.tv_joinRecord).setOnClickListener(this);
        //商品晒单监听
        findView(R.id.tv_shareOrder).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onClick(View view) {
        // 数据加载完成后才响应点击
        if (!dataLoaded) {
            return;
        }
        // Used by the join record, share and exchange cases; the in-progress case builds its own
        // bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // 参加记录
            case R.id.tv_joinRecord:
                // The last order's product id and stage number are passed as the goods id and stage number.
                bundle.putInt(JoinRecordActivity.extraGoodsId, lastOrder.getProductId());
                bundle.putInt(JoinRecordActivity.extraStageNum, lastOrder.getStageNum());
                jumpWithBundle(JoinRecordActivity.class, bundle);
                break;
            // 商品晒单
            case R.id.tv_shareOrder:
                bundle.putInt(GoodsShareActivity.extraGoodsId, lastOrder.getProductId());
                jumpWithBundle(GoodsShareActivity.class, bundle);
                break;
            // 正在进行时按钮
            case R.id.btn_inProgress:
                Bundle detailBundle = new Bundle();
                // inProgressId is sent as the product id extra, so the details screen loads that
                // product.
                detailBundle.putInt(GoodsDetailsActivity.extraId, inProgressId);
                jumpWithBundle(GoodsDetailsActivity.class, detailBundle);
                break;
            case R.id.btn_exchange:
                // 全部礼物类型
                bundle.putInt("giftTypeId", 0);
                bundle.putString("giftTypeName", getString(R.string.gift_all));
                jumpWithBundle(GiftActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume; each successful reply rebinds all views and makes a new grid
        // adapter.
        loadResultDetails();
    }

    /**
     * 初始化视图内容
     */
    final void bindResultData() {
        // goods, lastOrder and imageUrls must already be set when this is called.
        Picasso.with(this)
                .load(goods.getCover().getUrlForIndex(ImageBean.thumbHeight))
                .placeholder(R.mipmap.default_240)
                .into(imageView);
        usernameView.setText(lastOrder.getUserName());
        publishTimeView.setText(DateUtil.formatRelativeTimestamp(lastOrder.getPublishTime()));
        buyTimeView.setText(DateUtil.formatRelativeTimestamp(lastOrder.getBuyTime()));
        luckyNumView.setText(lastOrder.getLuckyNum());
        totalNumView.setText("" + lastOrder.getTotalNum());
        secondPublishTimeView.setText(DateUtil.formatRelativeTimestamp(lastOrder.getPublishTime()));
        shareOrderView.setText("商品晒单(" + goods.getShareNum() + ")");

        // 图片网格，每行4列
        recyclerView.setLayoutManager(new GridSpanLayoutManager(this, 4, (imageUrls.size() - 1) / 4 + 1, 22));
        // The layout manager above gets 4 columns and (n - 1) / 4 + 1 rows for n image URLs: 9
        // give 3 rows, 8 give 2, and with integer division toward zero even 0 gives 1.
        imageAdapter = new PublishResultAdapter(this, imageUrls);
        recyclerView.setAdapter(imageAdapter);
        // 通知刷新
        imageAdapter.notifyDataSetChanged();

        // 如果有正在进行的期卷号的话，显示正在进行商品按钮
        if (-1 == inProgressId || 0 == inProgressId) {
            // Ids -1 and 0 both mean no stage is in progress, so the button is hidden; otherwise
            // its text shows currentStage. Nothing here makes it visible again, so once hidden it
            // stays hidden for this instance.
            inProgressButton.setVisibility(View.GONE);
        } else {
            inProgressButton.setText("第" + currentStage + "单(正在进行中...)");
        }
    }


    /**
     * 加载结果数据
     */
    private void loadResultDetails() {
        // goodsId and stageNum come from the extras and stay the same across resumes.
        new PostQueryTask<>(new PublishResultLoadCallback(this))
                .execute(new RevealRequest(goodsId, stageNum));
    }
}
