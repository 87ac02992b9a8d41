/*
 * Builds the recharge screen: an amount radio group, a payment-method radio group, a balance label
 * and a recharge button. Their listeners are attached in setListeners, and the toolbar's back
 * button uses RechargeBackListener. The chosen amount and payment type sit in two package-visible
 * fields. pay2 reads payType and dispatches to the WeChat, Alipay or UnionPay routine. Intents
 * returned to onActivityResult are shown in a dialog, and the options menu leads to
 * AccountDetailActivity through jumpTo.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.thirdpart.unionpay.UnionPayHelper;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.view.RadioGroup;

public class RechargeActivity extends BaseActivity {

    private RadioGroup moneyGroup;
    private RadioGroup payMethodGroup;
    private TextView balanceView;
    private Button rechargeButton;

    /**
     * Starts at RMB_30; being package-private, other classes in this package can change it.
     */
    RechargeAmount amount = RechargeAmount.RMB_30;
    /**
     * Null until assigned from outside this class; while it is null, pay2 matches no branch and
     * does nothing.
     */
    PayType payType;

    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        moneyGroup = (RadioGroup) findView(R.id.rg_money);
        payMethodGroup = (RadioGroup) findView(R.id.rg_pay_method);
        balanceView = (TextView) findView(R.id.tv_current_balance);
        rechargeButton = (Button) findView(R.id.btn_recharge);
        initToolbar();
        setListeners();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_setting));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new RechargeBackListener(this));

    }

    /**
     * Enum constants are compared with ==; a null or unmatched payType falls through every branch.
     */
    final void pay2() {
        if (payType == PayType.WECHAT_PAY) {
            payWechat();
        } else if (payType == PayType.ALI_PAY) {
            payAli();
        } else if (payType == PayType.CHINAUNION_PAY) {
            payUnion();
        }
    }

    private void payWechat() {
        Logger.info(pageName, "微信支付");
    }

    private void payAli() {
        Logger.info(pageName, "支付宝");

        String partner = "YOUR_ALIPAY_PARTNER_ID";
        String seller = "YOUR_ALIPAY_SELLER_ID";
        String rsaPrivate = "YOUR_RSA_PRIVATE_KEY";

        // 支付宝参数未配置时弹出警告
        if (TextUtils.isEmpty(partner) || TextUtils.isEmpty(rsaPrivate) || TextUtils.isEmpty(seller)) {
            // Shown when any of partner, seller or the private key string is empty, with
            // RechargeDialogListener on its confirm button.
            DialogUtil.showConfirmDialog(this, "警告", "需要配置PARTNER | RSA_PRIVATE| SELLER",
                    new RechargeDialogListener(this), "确定", null, "取消", false);
        }
    }

    private void payUnion() {
        Logger.info(pageName, "银联支付");
        new UnionPayHelper().pay(this, "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null Intent triggers the dialog, whatever requestCode or resultCode is, and its
        // message is the "pay_result" extra string. A null data Intent shows nothing.
        if (data != null) {
            DialogUtil.showConfirmDialog(this, "支付结果提示", data.getExtras().getString("pay_result"), null, "确定", null, "", true);
        }
    }


    private void setListeners() {
        rechargeButton.setOnClickListener(new RechargeSubmitListener(this));
        moneyGroup.setOnCheckedChangeListener(new AmountCheckedListener(this));
        payMethodGroup.setOnCheckedChangeListener(new PayMethodCheckedListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recharge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_account_detail) {
            jumpTo(AccountDetailActivity.class);
        }
        // Returns true for every item, so the selection counts as handled even when it is not
        // action_account_detail.
        return true;
    }

    /**
     * Fixed recharge amounts whose value matches the number in the constant's name, for example
     * 200 for RMB_200.
     */
    enum RechargeAmount {
        RMB_30(30),
        RMB_50(50),
        RMB_100(100),
        RMB_200(200),
        RMB_500(500),
        RMB_1000(1000);

        int value;

        RechargeAmount(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Payment methods with codes 0, 1 and 2 in declaration order; pay2 branches on the constant
     * itself, not on value.
     */
    enum PayType {
        ALI_PAY(0),
        WECHAT_PAY(1),
        CHINAUNION_PAY(2);

        int value;

        PayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
