/*
 * Receives WeChat payment results and forwards them inside the app as a broadcast. View setup
 * creates the WeChat API handle and hands it the launching intent. A later intent delivered to the
 * running activity is handled the same way. When the SDK calls back with a response, the error
 * code is logged, broadcast under the "errCode" extra, and the activity closes.
 */
package cn.talvirix.sse309.flyjourney.wxapi;

import android.content.Intent;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity
        implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_FAILED = -1;
    private static final int RESULT_CANCELLED = -2;

    private TextView statusView;
    private TextView amountView;
    private TextView orderView;
    private TextView timeView;
    private TextView remarkView;
    private TextView methodView;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    protected void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest one, not the
        // launching intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.debug(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Report the payment result to the waiting pay screen
        Intent broadcast = new Intent("cn.talvirix.sse309.fly_journey_wx_pay_result_callback");
        // Limiting the broadcast to this package keeps other apps from receiving the payment
        // result.
        broadcast.setPackage(getPackageName());
        broadcast.putExtra("errCode", resp.errCode);
        sendBroadcast(broadcast);
        finish();
    }
}
