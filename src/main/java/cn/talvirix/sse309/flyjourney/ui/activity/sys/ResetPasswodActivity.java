/*
 * Password screen opened from SendVerifyCodeActivity with a phone number and a source flag in its
 * intent extras. The user types a new password twice, and one of two requests sends its MD5 hash
 * with the phone number. requestPasswordReset sends a ResetPasswordRequest and
 * requestPasswordChange sends a BindPhoneNumRequest. Each one shows a progress dialog first and
 * hands the answer to its own handler. These methods and checkPasswordInput are package-private,
 * so classes in this package such as ResetPasswordSubmitListener can call them. initViews must
 * read the phone number and source flag before any of them runs.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.BindPhoneNumRequest;
import cn.talvirix.sse309.flyjourney.request.ResetPasswordRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.EncryptUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;
import cn.talvirix.sse309.flyjourney.view.ClearEditText;

/**
 * <p>
 *　重置密码界面，
 * </p>
 */
public class ResetPasswodActivity extends BaseActivity {

    /**
     * Extras key for the phone number; SendVerifyCodeActivity puts the number under this key
     * before opening this screen.
     */
    public static final String PHONE_KEY = "phone";
    private Toolbar toolbar;

    /**
     * 密码、再次确认密码、完成按钮
     */
    private ClearEditText passwordInput;
    private ClearEditText confirmInput;
    private Button finishButton;

    /**
     * 电话号码
     */
    private String phoneNumber;

    /**
     * 来源界面
     */
    int sourceActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews() {
        passwordInput = (ClearEditText) findViewById(R.id.et_password);
        confirmInput = (ClearEditText) findViewById(R.id.et_confirm_password);
        finishButton = (Button) findViewById(R.id.btn_finish);

        phoneNumber = getIntentExtras().getString(PHONE_KEY);
        // Must be read before initToolbar, because the toolbar title is chosen from this value.
        sourceActivity = getIntentExtras().getInt(SendVerifyCodeActivity.FROM_ACTIVITY_KEY);
        finishButton.setOnClickListener(new ResetPasswordSubmitListener(this));
        initToolbar();
    }

    private void initToolbar() {
        //将toolbar和actionbar绑定
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title depends on the source flag. A value that is neither REGISTER_FROM (1) nor
        // RESET_FROM (2), such as 0, leaves the toolbar title unchanged.
        if(sourceActivity==SendVerifyCodeActivity.REGISTER_FROM){
            toolbar.setTitle(getString(R.string.reset_pw));
        } else if(sourceActivity==SendVerifyCodeActivity.RESET_FROM){
            toolbar.setTitle(getString(R.string.bind_phone_set_pw));
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ResetPasswordCloseListener(this));
    }

    /**
     * 申请重置密码
     */
    final void requestPasswordReset() {
        // Builds the task with ResetPasswordResultHandler, logs the phone, shows progress, then
        // posts the phone with the MD5 of the untrimmed password. No validation happens here, so
        // checkPasswordInput has to pass first.
        PostQueryTask queryTask = new PostQueryTask<>(
                new ResetPasswordResultHandler(this));
        Log.i(pageName, phoneNumber);
        DialogUtil.showProgressRes(this, R.string.processing);
        queryTask.execute(new ApiRequest[]{new ResetPasswordRequest(phoneNumber,
                EncryptUtil.md5(passwordInput.getText().toString()))});
    }

    /**
     * 密码修改请求
     */
    final void requestPasswordChange() {
        // Same flow as requestPasswordReset, but it sends a BindPhoneNumRequest and hands the
        // result to ResetPasswordVerifyHandler.
        PostQueryTask queryTask = new PostQueryTask<>(
                new ResetPasswordVerifyHandler(this));
        Log.i(pageName, phoneNumber);
        DialogUtil.showProgressRes(this, R.string.processing);
        queryTask.execute(new ApiRequest[]{new BindPhoneNumRequest(phoneNumber,
                EncryptUtil.md5(passwordInput.getText().toString()))});
    }

    /**
     * Stops at the first failure with a toast, in this order: first field empty, first field
     * shorter than 6 characters, second field empty, then mismatch. For example, '12345' fails on
     * length, while '123456' against '123457' fails on equality.
     */
    final boolean checkPasswordInput() {
        String firstInput = passwordInput.getText().toString();
        String secondInput = confirmInput.getText().toString();

        // 确认密码后进行验证
        if (TextUtils.isEmpty(firstInput)) {
            ToastUtil.showToast(this, "请输入密码！！！");
            return false;
        }
        if (firstInput.length() < 6) {
            ToastUtil.showToast(this, "输入密码的长度不能小于6！！！");
            return false;
        }
        if (TextUtils.isEmpty(secondInput)) {
            ToastUtil.showToast(this, "请再次输入密码！！！");
            return false;
        }
        if (!firstInput.equals(secondInput)) {
            ToastUtil.showToast(this, "两次输入密码不一致，请重新输入！！！");
            return false;
        }
        return true;
    }

    private void clearSession() {
        UserPrefs.saveUser(UserSession.getInstance());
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
