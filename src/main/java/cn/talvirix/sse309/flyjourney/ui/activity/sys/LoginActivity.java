/*
 * Signs a user in with a phone number and password, and routes to the password-recovery and
 * registration screens. A login click validates the password, then the phone, and shows a progress
 * dialog. It then hashes the password with EncryptUtil.md5 and posts a LoginRequest on a
 * PostQueryTask whose reply goes to LoginResultCallback. The WeChat and QQ icons have their own
 * listener classes. Login, forgot-password and register clicks all arrive at this activity's
 * onClick. saveLoginState writes the current UserSession singleton to UserPrefs.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.LoginRequest;
import cn.talvirix.sse309.flyjourney.thirdpart.umeng.UMengShareSettingsActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.EncryptUtil;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;
import cn.talvirix.sse309.flyjourney.view.ClearEditText;

public class LoginActivity extends UMengShareSettingsActivity implements View.OnClickListener {

    private Toolbar toolbar;
    // UI references.
    private Button loginButton;
    private TextView forgotPasswordView;
    private TextView registerView;
    private ImageView weixinLoginView;
    private ImageView qqLoginView;
    private ClearEditText phoneEdit;
    private ClearEditText passwordEdit;

    LocalBroadcastManager localBroadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        phoneEdit = (ClearEditText) findView(R.id.et_phone);
        passwordEdit = (ClearEditText) findView(R.id.et_password);
        loginButton = (Button) findView(R.id.btn_login);
        loginButton.setOnClickListener(this);
        forgotPasswordView = (TextView) findView(R.id.tv_forgot_password);
        weixinLoginView = (ImageView) findView(R.id.iv_weixin_login);
        qqLoginView = (ImageView) findView(R.id.iv_qq_login);
        registerView = (TextView) findView(R.id.tv_registe);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 设置标题栏
        initToolbar();
        // 设置各控件监听代理
        initListeners();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login));

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LoginFinishListener(this));
    }

    private void initListeners() {
        // 登陆按钮
        loginButton.setOnClickListener(this);
        // 找回密码按钮
        forgotPasswordView.setOnClickListener(this);
        // 微信登陆
        weixinLoginView.setOnClickListener(new LoginButtonClickListener(this));
        // QQ登陆
        qqLoginView.setOnClickListener(new LoginSecondClickListener(this));
        // 注册账号按钮
        registerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, and a click from a view without a matching case does nothing. The
        // forgot-password jump differs from the register jump by passing From_activity = 1 in a
        // Bundle.
        switch (view.getId()) {
            case R.id.btn_login:
                System.out.println("登录");
                login();
                break;
            case R.id.tv_forgot_password:
                // 跳转到找回密码界面
                Bundle bundle = new Bundle();
                bundle.putInt("From_activity", 1);
                jumpWithBundle(SendVerifyCodeActivity.class, bundle);
                break;
            case R.id.tv_registe:
                jumpTo(RegisterActivity.class);
                break;
        }
    }

    /**
     * The checks are joined with &&, so an invalid password stops before the phone is checked and
     * only one toast appears. For example, an empty password with a bad phone number shows only
     * the password message.
     */
    public void login() {

        // 校验.
        if (validatePassword() && validatePhone()) {
            DialogUtil.showProgress(this, "正在登录");
            String phone = phoneEdit.getText().toString();
            // Only the MD5 digest of the password goes into the request; the phone number is sent
            // as typed.
            String password = EncryptUtil.md5(passwordEdit.getText().toString());
            PostQueryTask postQueryTask = new PostQueryTask<>
                    (new LoginResultCallback(this));
            // The request is passed to execute as a one-element ApiRequest array, and
            // LoginResultCallback receives the reply.
            postQueryTask.execute(new ApiRequest[]{new LoginRequest(phone, password)});
        }
    }

    /**
     * Returns false and shows a toast when StringUtil.isValidPhone rejects the typed text; this
     * one is public, unlike validatePassword.
     */
    public boolean validatePhone() {
        boolean valid = true;

        if (!StringUtil.isValidPhone(phoneEdit.getText().toString())) {
            valid = false;
            ToastUtil.showToast(this, "电话号码不正确");
        }

        return valid;
    }

    /**
     * Returns false with a toast when StringUtil.isValidPassword rejects the typed password; the
     * check runs on the plain text, before hashing.
     */
    private boolean validatePassword() {
        boolean valid = true;
        String password = passwordEdit.getText().toString();
        if (!StringUtil.isValidPassword(password)) {
            valid = false;
            ToastUtil.showToast(this, "密码不可为空");
        }
        return valid;
    }


    /** 登陆成功后的存储信息 */
    final void saveLoginState() {
        // 保存用户状态到本地
        UserPrefs.saveUser(UserSession.getInstance());
    }

    @Override
    public String getPageName() {
        return pageName;
    }
}
