/*
 * Checkout screen: it reads the itinerary list passed in, shows the items and their total, reloads
 * delivery addresses on each resume until the user picks one, and submits a settlement order for
 * the chosen payment method. createOrder makes a trade number and posts the order, and pay then
 * dispatches to WeChat, Alipay or UnionPay according to the payMethod field. Results come back
 * through onActivityResult, the Alipay handler, or a WeChat broadcast receiver registered in
 * onResume; a returned pay result also triggers a cart badge refresh in MainActivity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.FindAddressListRequest;
import cn.talvirix.sse309.flyjourney.request.SettlementRequest;
import cn.talvirix.sse309.flyjourney.thirdpart.alipay.AlipayHelper;
import cn.talvirix.sse309.flyjourney.thirdpart.unionpay.UnionPayHelper;
import cn.talvirix.sse309.flyjourney.thirdpart.weixin.WeChatPayHelper;
import cn.talvirix.sse309.flyjourney.thirdpart.weixin.WeChatPayInfo;
import cn.talvirix.sse309.flyjourney.ui.adapter.PayGoodsAdapter;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.view.ItemLimitLayoutManager;
import cn.talvirix.sse309.flyjourney.view.RadioGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    /**
     * The code is the value createOrder sends in SettlementRequest: 1 for WeChat, 2 for Alipay, 3
     * for UnionPay, the same values as the PAY_METHOD_* constants.
     */
    enum PayMethod {
        ALI_PAY(2),
        WECHAT_PAY(1),
        CHINAUNION_PAY(3);

        int code;

        PayMethod(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 请求码
     */
    public static final int REQUEST_ADDRESS = 2;
    /**
     * Request code whose result intent carries the "pay_result" message string.
     */
    private static final int REQUEST_CODE_PAY = 10;

    private static final int PAY_RESULT_PENDING = 0;
    private static final int PAY_RESULT_SUCCESS = -1;
    private static final int PAY_RESULT_CANCELLED = -2;

    public static final String EXTRA_TOTAL_FEE = "totalFee";

    /**
     * Menu + UI
     */
    private Toolbar toolbar;
    private RadioGroup payMethodGroup;
    private Button payButton;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView priceView; // 总价
    private RecyclerView productRecyclerView;
    private PayGoodsAdapter orderAdapter;

    /**
     * 数据
     */
    TicketInfo address;
    /**
     * Set when an address comes back from the address page; after that, onResume stops reloading
     * the address list, which could otherwise replace the user's choice.
     */
    private boolean addressChosen = false;
    /**
     * A new value is generated by every createOrder call; buildAlipayParams reads the same field.
     */
    String tradeNo;
    LocalBroadcastManager broadcastManager;

    BigDecimal totalPrice;
    /**
     * Filled from the intent in initProductList; every product JSON built later reads from it.
     */
    ArrayList<Itinerary> cartItems;

    /**
     * 各种支付结果回调
     */
    Handler alipayHandler = new PayHandler(this);
    /**
     * Recreated on every onResume, and the previous instance is unregistered first so only one
     * stays registered.
     */
    private BroadcastReceiver resultReceiver;
    /**
     * pay reads this to choose the provider; while it is null, pay starts nothing.
     */
    PayMethod payMethod;

    public static final int PAY_METHOD_NONE = 0;
    public static final int PAY_METHOD_WECHAT = 1;
    public static final int PAY_METHOD_ALI = 2;
    public static final int PAY_METHOD_UNION = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {

        //初始化控件
        payMethodGroup = (RadioGroup) findView(R.id.rg_pay_method);
        payButton = (Button) findView(R.id.btn_pay);

        nameView = (TextView) findView(R.id.tv_delivery_name_pay);
        phoneView = (TextView) findView(R.id.tv_delivery_phone_pay);
        addressView = (TextView) findView(R.id.tv_delivery_addr_pay);

        // initProductList must run before the price text is set, because it computes totalPrice.
        initToolbar();
        initProductList();
        initListeners();
        broadcastManager = LocalBroadcastManager.getInstance(this);

        //设置总价
        priceView = (TextView) findView(R.id.tv_order_price);
        // Example: a total of 250 is shown as the currency symbol from resources, then 250, then
        // the unit string.
        priceView.setText(getString(R.string.rmb_unit_symbol) + totalPrice.toString() + getString(R.string.rmb_unit));
    }

    private void initProductList() {
        // The item list is read from the intent extras under the EXTRA_TOTAL_FEE key.
        cartItems = (ArrayList<Itinerary>) getIntentExtras().getSerializable(EXTRA_TOTAL_FEE);
        productRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        // 计算总价
        totalPrice = new BigDecimal(0);

        // Total is the sum of value times joinNum; e.g. two items at 100 x 2 and 50 x 1 give
        // 250. BigDecimal keeps it exact.
        for (int i = 0; i < cartItems.size(); i++) {
            BigDecimal count = new BigDecimal(cartItems.get(i).getJoinNum());
            BigDecimal price = new BigDecimal(cartItems.get(i).getValue());
            totalPrice = totalPrice.add(price.multiply(count));
        }

        orderAdapter = new PayGoodsAdapter(this, cartItems);
        productRecyclerView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
        productRecyclerView.setLayoutManager(new ItemLimitLayoutManager(this, cartItems.size()));

        buildProductListJson();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_pay_order));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PayCloseListener(this));
    }

    /**
     * 按选择的支付方式调起支付
     */
    final void pay(WeChatPayInfo data) {
        // Only the WeChat branch uses the data argument; the Alipay and UnionPay branches start
        // without it.
        if (payMethod == PayMethod.WECHAT_PAY) {
            payWithWeChat(data);
        } else if (payMethod == PayMethod.ALI_PAY) {
            payWithAlipay();
        } else if (payMethod == PayMethod.CHINAUNION_PAY) {
            payWithUnionPay();
        }
    }

    /**
     * 生成商品列表json
     */
    public String buildProductListJson() {
        // JSONArray wraps each Map as a JSON object. Example: one item with productId 7, stageNum
        // 2 and joinNum 3 gives {"productList":[{"productId":"7","stageNum":"2","weight":"3"}]};
        // key order can vary because HashMap is used.
        List<Map> productList = new ArrayList<Map>();

        // Each entry carries all values as strings: productId from getProductId, stageNum from
        // getStageNum, weight from getJoinNum.
        for (int i = 0; i < cartItems.size(); i++) {
            Map detailBean = new HashMap();
            Itinerary productNum = cartItems.get(i);

            detailBean.put("productId", productNum.getProductId() + "");
            detailBean.put("stageNum", productNum.getStageNum() + "");
            detailBean.put("weight", productNum.getJoinNum() + "");
            productList.add(detailBean);
        }
        Map resultMap = new HashMap();
        resultMap.put("productList", new JSONArray(productList));
        JSONObject object = new JSONObject(resultMap);

        Logger.info(pageName, object.toString());
        return object.toString();
    }

    /**
     * 生成支付宝订单参数
     */
    String buildAlipayParams(final String totalFee) {
        // The productList value is the string returned by buildProductListJson, so it ends up in
        // this JSON as an escaped string, not as a nested object; totalFee is passed through
        // unchanged.
        Map resultMap = new HashMap();
        resultMap.put("addressId", address.getId() + "");
        resultMap.put("tradeNo", tradeNo + "");
        resultMap.put("userId", UserSession.getInstance().getUserId() + "");
        resultMap.put("totalPrice", totalFee);
        resultMap.put("productList", buildProductListJson());
        JSONObject object = new JSONObject(resultMap);
        Logger.info(pageName, "Alipay" + object.toString());
        return object.toString();
    }

    void createOrder(PayMethod payMethod) {
        // 生成交易号，提交购物车商品列表和收货地址
        tradeNo = AlipayHelper.generateOutTradeNo();
        PostQueryTask task =
                new PostQueryTask<>(new PayResultCallback(this));
        DialogUtil.showProgressRes(this, R.string.processing);
        // Sends the PayMethod code, the product JSON, the chosen address id and the trade number,
        // so address must already be set; PayResultCallback receives the reply.
        task.execute(new ApiRequest[]{new SettlementRequest(payMethod.getCode(), buildProductListJson(), address.getId(), tradeNo)});
    }

    private void payWithWeChat(WeChatPayInfo data) {
        Logger.info(pageName, "微信支付");
        new WeChatPayHelper().pay(this, data);
    }

    private void payWithAlipay() {
        Logger.info(pageName, "支付宝");
        // Gives alipayHandler, a PayHandler bound to this activity, to the Alipay check.
        AlipayHelper.check(this, alipayHandler);
    }

    private void payWithUnionPay() {
        Logger.info(pageName, "银联支付");
        new UnionPayHelper().pay(this, "1");
    }

    /**
     * 支付结果及收货地址选择页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored for every request code, and resultCode is never read, so a
        // cancelled pick that returns no data leaves everything unchanged.
        if (data != null) {
            Logger.info(pageName, requestCode + "");
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    // The pay result text is shown as it is in a confirmation dialog.
                    String msg = data.getExtras().getString("pay_result");
                    DialogUtil.showConfirmDialog(this, "支付结果提示", msg,
                            null, "确定", null, "", true);
                    // 告诉别的fragment数据发生变化了
                    Intent intent = new Intent(MainActivity.ACTION_TAB_BADGE);
                    // The cart badge broadcast makes MainActivity's receiver reload the cart count
                    // after a payment attempt.
                    intent.putExtra(MainActivity.EXTRA_TAB_INDEX, MainActivity.TAB_CART);
                    broadcastManager.sendBroadcast(intent);
                    break;
                case REQUEST_ADDRESS:
                    // Android calls onActivityResult before onResume, so this flag is already set
                    // when onResume checks it, and the chosen address is kept.
                    addressChosen = true;
                    address = (TicketInfo) data.getSerializableExtra("address");
                    refreshAddressView();
                    break;
            }
        }
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        payButton.setOnClickListener(new PayClickListener(this));

        payMethodGroup.setOnCheckedChangeListener(new PayMethodChangeListener(this));

        findView(R.id.btn_add_delivery_address).setOnClickListener(new DeliveryAddressClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 已选择的收货地址不再被默认地址覆盖
        if (!addressChosen) {
            // Runs on every resume until an address is chosen; PayDetailsCallback handles the list
            // that comes back.
            queryOrderStatus();
        }

        //监听微信支付返回事件
        if (resultReceiver != null) {
            // Unregisters the previous receiver so that pausing and resuming does not stack
            // receivers for the same action.
            unregisterReceiver(resultReceiver);
        }
        resultReceiver = new WechatPayReceiver(this);
        IntentFilter filter = new IntentFilter(
                "cn.talvirix.sse309.fly_journey_wx_pay_result_callback");
        // A global registration, not a local one; the action string must match the one the WeChat
        // result side broadcasts.
        registerReceiver(resultReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onResume.
        unregisterReceiver(resultReceiver);
    }

    /**
     * 查询收货地址列表
     */

    private void queryOrderStatus() {

        PostQueryTask task =
                new PostQueryTask<>(new PayDetailsCallback(this));

        DialogUtil.showProgressRes(this, R.string.querying);
        // Posts FindAddressListRequest with the "querying" progress dialog already showing.
        task.execute(new ApiRequest[]{new FindAddressListRequest()});
    }

    /**
     * 显示选中的收货地址
     */
    final void refreshAddressView() {
        // A null address leaves all the delivery views as they were.
        if (address != null) {
            nameView.setText(address.getName());
            addressView.setText(address.getAddress() + " " + address.getDetailAddress());
            phoneView.setText(address.getPhoneNum());
            findView(R.id.ll_delivery_address_pay).setVisibility(View.VISIBLE);
            findView(R.id.tv_choose_delivery_address).setVisibility(View.VISIBLE);
        }
    }
}
