/*
 * Verification step where the user enters a phone number, requests a code, types it back, and on a
 * match moves on to ResetPasswodActivity. The code is generated on the device, kept in verifyCode,
 * and sent with the number in a SendVerifyCodeRequest, so checking it is a local string
 * comparison. The number is captured only when the get-code button is pressed. That captured
 * value, together with the source flag read from this screen's intent, is forwarded in the bundle.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.SendVerifyCodeRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.util.VerifyCodeUtil;
import cn.talvirix.sse309.flyjourney.view.ClearEditText;

public class SendVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key for the source flag. This screen reads it from its own intent and passes the same
     * value on to ResetPasswodActivity.
     */
    public static final String FROM_ACTIVITY_KEY = "From_activity";
    /**
     * Values stored under FROM_ACTIVITY_KEY; ResetPasswodActivity chooses its toolbar title from
     * them.
     */
    public static final int REGISTER_FROM = 1;
    public static final int RESET_FROM = 2;

    private Toolbar toolbar;

    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private Button sendCodeButton;
    private Button finishButton;

    /**
     * 发送的验证码
     */
    private String verifyCode;

    /**
     * 电话号码
     */
    private String phoneNumber;

    /**
     * 来源界面
     */
    private int fromActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_verify;
    }

    @Override
    protected void initViews() {
        phoneInput = (ClearEditText) findViewById(R.id.et_phonenumber);
        codeInput = (ClearEditText) findViewById(R.id.et_verification_code);
        sendCodeButton = (Button) findViewById(R.id.btn_achieve);
        finishButton = (Button) findViewById(R.id.btn_finish);

        sendCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        fromActivity = getIntentExtras().getInt(FROM_ACTIVITY_KEY);
        initToolbar();
    }

    private void initToolbar() {
        //将toolbar和actionbar绑定
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.send_verify_code_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SendVerifyCodeCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_achieve:
                // Captured before checkPhone runs, because checkPhone validates this field rather
                // than re-reading the input.
                phoneNumber = phoneInput.getText().toString();
                if (checkPhone()) {
                    requestVerifyCode();
                }
                break;
            case R.id.btn_finish:
                // The code check runs first, so without a requested code the user sees the
                // empty-code toast even when the phone is also invalid.
                if (!checkVerifyCode() || !checkPhone()) {
                    break;
                } else {
                    Bundle bundle = new Bundle();
                    // Forwards the number captured at the last get-code press, not whatever the
                    // phone field holds now.
                    bundle.putString(ResetPasswodActivity.PHONE_KEY, phoneNumber);
                    bundle.putInt(FROM_ACTIVITY_KEY, fromActivity);
                    jumpWithBundle(ResetPasswodActivity.class, bundle);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Emptiness is judged on the live input, but validity on the phoneNumber field captured at the
     * last get-code press. If the field is edited after sending, the edited text only affects the
     * empty check.
     */
    private Boolean checkPhone() {
        if (phoneInput.length() <= 0) {
            ToastUtil.showToast(this, "电话不能为空！！！");
            return false;
        } else if (!StringUtil.isValidPhone(phoneNumber)) {
            ToastUtil.showToast(this, "电话号码有误！！！");
            return false;
        } else {
            return true;
        }
    }

    private Boolean checkVerifyCode() {
        // 尚未获取验证码时视为空
        if (verifyCode == null || verifyCode.isEmpty()) {
            ToastUtil.showToast(this, "验证码不可为空");
            return false;
        }
        // Exact match against the untrimmed typed code; unlike RegisterActivity, surrounding
        // spaces make it fail.
        if (!verifyCode.equals(codeInput.getText().toString())) {
            ToastUtil.showToast(this, "验证码不正确");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // 生成验证码
        verifyCode = VerifyCodeUtil.generateVerifyCode(sendCodeButton);
        // Each press replaces verifyCode before sending, so only the latest code matches. The
        // result of the request goes to SendVerifyCodeErrorHandler.
        new PostQueryTask<>(new SendVerifyCodeErrorHandler(this)).execute(new ApiRequest[]{new SendVerifyCodeRequest(phoneNumber, verifyCode)});
    }

    /**
     * 返回当前页面名
     *
     * @return 当前页面名
     */
    @Override
    public String getPageName() {
        return pageName;
    }
}
