/*
 * Drives PayActivity from a two-line cart through each pay method and checks both the page and the
 * orders held in StandIn's state. setUp logs in, adds one default and one other address, and fills
 * the cart, each through PostQueryTask followed by an idle. openPay then reads the cart back and
 * hands its lines to the page. PayTask and UPPayAssistEx keep static switches, so setUp and
 * tearDown reset them, and each test flips them to choose the payment answer. orders() ties a
 * settlement's lines together by the page's tradeNo.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddAddressRequest;
import cn.talvirix.sse309.flyjourney.request.AddToCartRequest;
import cn.talvirix.sse309.flyjourney.request.CartDetailRequest;
import cn.talvirix.sse309.flyjourney.response.ProductPageResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.ChooseDeliveryAddressActivity;
import cn.talvirix.sse309.flyjourney.wxapi.WXPayEntryActivity;
import standin.State;
import standin.StandIn;

/**
 * Settlement and paying in PayActivity against the stand-in: the orders are made unpaid under the trade number,
 * each pay method's unpaid answer, the paid path and the WeChat result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Used both to log in and to read this user's orders and cart from the state.
     */
    private static final String PHONE = "13800000001";

    /**
     * Kept so a test can pause and stop the pay page while the address picker is in front, and
     * restart it afterwards.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    @Before
    public void setUp() {
        AppTestSupport.start();
        // Reset before the login so an account or paid flag left by an earlier test cannot answer
        // this one.
        PayTask.setAccountExists(false);
        PayTask.setPaid(false);
        UPPayAssistEx.setPaid(false);
        AppTestSupport.login(PHONE, "123456");
        // The first address is the default (flag 1) and the second is not (flag 0).
        // defaultAddressId relies on there being one of each.
        addAddress("小明", "广东省广州市番禺区", "外环东路 1 号", 1);
        addAddress("小明同学", "广东省深圳市南山区", "科技园 2 号", 0);
        // A null callback ignores the replies. The idle after both lets them reach the state
        // before a test reads the cart.
        new PostQueryTask<>(null).execute(new AddToCartRequest(2, 1, 2));
        new PostQueryTask<>(null).execute(new AddToCartRequest(4, 1, 1));
        AppTestSupport.idle();
    }

    @After
    public void tearDown() {
        PayTask.setAccountExists(false);
        PayTask.setPaid(false);
        UPPayAssistEx.setPaid(false);
    }

    /**
     * Builds one address for PHONE with a fixed post code and posts it. isDefault is 1 for the
     * default address and 0 otherwise.
     */
    private static void addAddress(String name, String region, String detail, int isDefault) {
        TicketInfo address = new TicketInfo();
        address.setName(name);
        address.setAddress(region);
        address.setDetailAddress(detail);
        address.setPostCode("510000");
        address.setPhoneNum(PHONE);
        address.setIsDefault(isDefault);
        new PostQueryTask<>(null).execute(new AddAddressRequest(address));
        // Idling after each post keeps the additions in order, so the default address is stored
        // first.
        AppTestSupport.idle();
    }

    /** Opens the pay page as the cart's pay button does: "totalFee" holds the cart lines the server sent. */
    private void openPay() {
        // A one-element array lets the lambda hand back the reply. If no reply arrived, it stays
        // null and reading the products throws.
        final ProductPageResponse[] cart = {null};
        new PostQueryTask<ProductPageResponse>(r -> cart[0] = r).execute(new CartDetailRequest());
        AppTestSupport.idle();
        Bundle extras = new Bundle();
        // Copied into an ArrayList so the extra is a Serializable list of Itinerary, matching what
        // the page reads from EXTRA_TOTAL_FEE.
        extras.putSerializable(PayActivity.EXTRA_TOTAL_FEE, new ArrayList<Itinerary>(cart[0].getProducts()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtras(extras);
        // setup runs create, start and resume. The idle after it lets requests made during start
        // come back before the views are read.
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        pay = controller.get();
        AppTestSupport.idle();
    }

    private void payWith(int methodId) {
        // the app's RadioGroup picks a method on touch
        pay.findViewById(methodId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pay.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an alert or has been dismissed. The waitFor
        // conditions depend on this to mean "no notice yet".
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private static String alertMessage() {
        // Throws a NullPointerException when no alert is showing, so call it only after one has
        // appeared.
        return ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Filters the user's orders by the page's current tradeNo. The result is empty until a pay
     * attempt has settled the cart.
     */
    private List<State.Order> orders() {
        List<State.Order> trade = new ArrayList<>();
        for (State.Order o : StandIn.state().orders(PHONE)) {
            if (o.tradeNo.equals(pay.tradeNo)) {
                trade.add(o);
            }
        }
        return trade;
    }

    /**
     * Returns the id of the first address whose default flag equals the argument: true gives the
     * default address, false gives the other one. Throws an AssertionError when none matches.
     */
    private static int defaultAddressId(boolean isDefault) {
        for (State.Address a : StandIn.state().addresses) {
            if ((a.isDefault == 1) == isDefault) {
                return a.id;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void settlesTheCartWithTheDefaultAddressAndWeChatIsNotInstalled() {
        openPay();
        // The total shown for the two cart lines is 12.00, the same figure later sent to Alipay as
        // total_fee.
        assertEquals("￥12.00元", text(pay, R.id.tv_order_price));
        assertEquals("小明", text(pay, R.id.tv_delivery_name_pay));
        assertEquals("广东省广州市番禺区 外环东路 1 号", text(pay, R.id.tv_delivery_addr_pay));

        // Pay without a chosen method shows a toast and creates no order at all.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.state().orders(PHONE).isEmpty());

        payWith(R.id.rb_wechatpay_method);
        // no WeChat app on this device: the served opensdk says so and nothing is paid
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The cart is settled into two unpaid orders, one per cart line, even though WeChat could
        // not be reached.
        List<State.Order> made = orders();
        assertEquals(2, made.size());
        for (State.Order o : made) {
            assertFalse(o.paid);
            // WeChat is recorded as pay type 1. The UnionPay test expects 3.
            assertEquals(1, o.payType);
            assertEquals(defaultAddressId(true), o.addressId);
        }
        assertEquals(2, made.get(0).weight);
        // Settling empties the cart even though nothing was paid.
        assertTrue(StandIn.state().cart(PHONE).isEmpty());
    }

    @Test
    public void withoutAnAddressNothingIsSettled() {
        // The second login replaces the session before openPay, so the cart and address requests
        // run for a user with no address.
        AppTestSupport.login("13900000002", "abcdef");
        openPay();
        // With no address the name field stays empty.
        assertEquals("", text(pay, R.id.tv_delivery_name_pay));
        payWith(R.id.rb_wechatpay_method);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // No order exists for this user, so the address check comes before any order is made.
        assertTrue(StandIn.state().orders("13900000002").isEmpty());
    }

    @Test
    public void aChosenAddressStaysAndAlipayAnswersUnpaidOrPaid() throws Exception {
        openPay();
        // The add-address button starts ChooseDeliveryAddressActivity for a result with the intent
        // captured here.
        pay.findViewById(R.id.btn_add_delivery_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(ChooseDeliveryAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Pausing and stopping the pay page reproduces the lifecycle it goes through while the
        // picker is in front.
        controller.pause().stop();

        // in the address list, tick the second (not default) address and go back
        ChooseDeliveryAddressActivity choose = Robolectric.buildActivity(ChooseDeliveryAddressActivity.class,
                pick.intent).setup().get();
        AppTestSupport.idle();
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        // Row 1 holds the non-default address, since the list keeps the order in which the
        // addresses were added.
        list.getChildAt(1).findViewById(R.id.cb_item_set_as_default_delivery_address).performClick();
        choose.onBackPressed();
        // Hands the picker's result code and intent back to the pay page, as the system would on
        // return.
        shadowOf(pay).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // restart then resume runs the start-side callbacks again, which must keep the picked
        // address rather than reload the default.
        controller.restart().resume();
        AppTestSupport.idle();
        assertEquals("小明同学", text(pay, R.id.tv_delivery_name_pay));

        // no Alipay account on this device: a notice, nothing paid
        payWith(R.id.rb_alipay_method);
        // Polls until an alert shows, because the Alipay answer has not arrived when payWith
        // returns.
        AppTestSupport.waitFor(() -> latestAlert() != null);
        assertEquals("该终端设备不存在支付宝账户", alertMessage());
        latestAlert().dismiss();
        // Two orders, one per cart line, made with the non-default address that was picked.
        assertEquals(2, orders().size());
        assertEquals(defaultAddressId(false), orders().get(0).addressId);

        // an account, but the payer leaves without paying
        PayTask.setAccountExists(true);
        payWith(R.id.rb_alipay_method);
        AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order info handed to PayTask carries the page's tradeNo as out_trade_no, so every
        // attempt reuses one trade number.
        assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + pay.tradeNo + "\""));
        for (State.Order o : orders()) {
            assertFalse(o.paid);
        }

        // paid: the page says so (only the provider's notice to the server makes the orders paid)
        PayTask.setPaid(true);
        payWith(R.id.rb_alipay_method);
        AppTestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The fee sent to Alipay is the displayed total with two decimals.
        assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"12.00\""));
    }

    @Test
    public void unionPayAnswersUnpaid() {
        openPay();
        payWith(R.id.rb_chinaunion_method);
        // UnionPay starts its plugin screen for a result with request code 10, and the page
        // expects its answer under that code.
        ShadowActivity.IntentForResult plugin = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(10, plugin.requestCode);
        // the UnionPay plugin screen answers
        Activity screen = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin.intent).setup().get();
        // Feeds the plugin screen's result code and intent back to the pay page.
        shadowOf(pay).receiveResult(plugin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The plugin's answer text is shown as the alert message.
        assertEquals("cancel", alertMessage());
        assertEquals(2, orders().size());
        assertFalse(orders().get(0).paid);
        // UnionPay orders are recorded as pay type 3, unpaid.
        assertEquals(3, orders().get(0).payType);
    }

    /**
     * Builds the intent WXPayEntryActivity receives from WeChat: the PayResp fields written into
     * the extras with errCode set, plus the token key, content, SDK version, package and checksum
     * extras.
     */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdk)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                // the checksum WeChat signs its answer with (the opensdk's own function)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void weChatsAnswerReachesThePayPage() {
        openPay();
        // errCode -2 gives the cancelled message, and errCode 0 below gives the success message.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2)).setup();
        AppTestSupport.idle();
        assertEquals("微信支付失败：微信支付已取消", alertMessage());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // After the cancel notice the pay page stays open so the payer can try again. After the
        // success notice it finishes.
        assertFalse(pay.isFinishing());

        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0)).setup();
        AppTestSupport.idle();
        assertEquals("微信支付成功", alertMessage());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(pay.isFinishing());
    }
}
