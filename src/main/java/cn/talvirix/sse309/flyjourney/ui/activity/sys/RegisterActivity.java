/*
 * Registration screen that collects a phone number, a verify code, a nickname, a password pair and
 * a portrait picture, then sends them together as one RegisterRequest. Tapping the get-code button
 * validates the phone and runs a PhoneNumExistedRequest. requestVerifyCode generates the code on
 * the device, stores it together with the phone number, and asks the server to send it. The finish
 * button runs checkForm, which compares the typed code against that stored code. register then
 * uses the stored phone number rather than the current input. The portrait arrives through
 * onActivityResult and is kept as both a path and a File.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.PhoneNumExistedRequest;
import cn.talvirix.sse309.flyjourney.request.RegisterRequest;
import cn.talvirix.sse309.flyjourney.request.SendVerifyCodeRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.EncryptUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.util.VerifyCodeUtil;
import cn.talvirix.sse309.flyjourney.view.ClearEditText;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 注册界面，包括上传头像，输入用户名，输入密码等。
 * </p>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    public static final String PHONE_NUMBER_KEY = "phoneNumber";
    public static final String PASSWORD_KEY = "password";

    /**
     * Request code that onActivityResult requires before it reads a picked image; results with any
     * other request code are ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int NO_REQUEST = 0;

    private Toolbar toolbar;

    private ImageView portraitView;

    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private ClearEditText nicknameInput;
    private ClearEditText passwordInput;
    private ClearEditText confirmPasswordInput;
    private TextView protocolLink;
    private Button finishButton;
    private Button achieveButton;

    /**
     * Set together in onActivityResult. checkForm refuses to register while either one is still
     * null.
     */
    private String imagePath;
    private File imageFile;

    /**
     * Starts as an empty string so the equals call in checkForm never meets null. Until a code is
     * requested, any non-empty typed code fails that comparison.
     */
    private String verifyCode = "";
    /** the number the verify code was sent to, which is the one registered */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    private void initToolbar() {
        //将toolbar和actionbar绑定
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.register));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new RegisterCloseListener(this));
    }

    /**
     * Looks up every input and wires click handling. The get-code button, the finish button and
     * the protocol link share this activity's onClick, while the portrait view gets its own
     * RegisterPickImageListener. Toolbar setup runs last.
     */
    @Override
    public void initViews() {
        portraitView = (ImageView) findViewById(R.id.iv_portrait);
        phoneInput = (ClearEditText) findViewById(R.id.et_phonenumber);
        codeInput = (ClearEditText) findViewById(R.id.et_verification_code);
        nicknameInput  = (ClearEditText) findViewById(R.id.cet_nickname);
        achieveButton = (Button) findViewById(R.id.btn_achieve);
        achieveButton.setOnClickListener(this);
	    passwordInput = (ClearEditText) findViewById(R.id.et_password);
	    confirmPasswordInput = (ClearEditText) findViewById(R.id.et_confirm_password);

	   /*
	    * textview“用户协议”，点击后进入到UserProtocolActivity
	    */
	    protocolLink = (TextView) findViewById(R.id.tv_userprotocol);
	    protocolLink.setOnClickListener(this);

	    finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        portraitView.setOnClickListener(new RegisterPickImageListener(this));

        initToolbar();
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, but only the get-code branch uses it.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_finish:
                if(checkForm()){
                    register();
                }
                break;
            case R.id.btn_achieve:
                // A valid phone only starts the existence check here; this branch neither
                // generates nor sends a verify code itself.
                if(checkPhone()) {
                    new PostQueryTask<>(new RegisterResponseHandler(this))
                            .execute(new ApiRequest[]{new PhoneNumExistedRequest(phone)});
                }
                break;
            case R.id.tv_userprotocol:
                // 弹出User Protocol界面
                jumpTo(UserProtocolActivity.class);
			    break;
	        default:
	            break;
        }
    }

    /**
     * Shows a progress dialog, then sends the registration. The password is trimmed and
     * MD5-hashed, so the request carries the hash rather than the typed text. The nickname is sent
     * untrimmed.
     */
    private void register() {
        DialogUtil.showProgress(this, "正在注册...");
        // Uses the number saved when the code was requested, so editing the phone field afterwards
        // does not change what is registered. It is null if no code was ever requested, but
        // checkForm's code comparison rejects that case first.
        String phone = phoneNumber.trim();
        String password = passwordInput.getText().toString().trim();
        password = EncryptUtil.md5(password);
        String nickName = nicknameInput.getText().toString();
        PostQueryTask queryTask = new PostQueryTask<>(
                new RegisterSuccessHandler(this));

        Logger.info(pageName, phone);
        queryTask.execute(new ApiRequest[]{new RegisterRequest(phone, password, nickName, imageFile)});
    }

    /**
     * Trims the typed phone and rejects it with a toast when it is empty or when
     * StringUtil.isValidPhone fails. It returns true only for a non-empty valid number.
     */
    private Boolean checkPhone(){
        String phone = phoneInput.getText().toString().trim();
        if(phone.length() <= 0) {
            ToastUtil.showToast(this, "电话不能为空！！！");
            return false;
        } else if(!StringUtil.isValidPhone(phone)) {
            ToastUtil.showToast(this, "电话号码有误！！！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees one toast at
     * a time. The order is: phone, portrait, nickname, verify code, password presence,
     * confirmation length, confirmation presence, then equality.
     */
    private Boolean checkForm(){
        if(!checkPhone()) {
            return false;
        } else {
            if(imageFile == null || imagePath == null) {
                ToastUtil.showToast(this, "您还未选择头像");
                return false;
            }
            if(nicknameInput.getText().toString().length() <= 0) {
                ToastUtil.showToast(this, "用户名不可为空");
                return false;
            }
            if(TextUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtil.showToast(this, "请输入验证码！！！");
                return false;
            } else if(!verifyCode.equals(codeInput.getText().toString().trim())) {
                ToastUtil.showToast(this, "验证码不正确！！！");
                return false;
            }
            if(TextUtils.isEmpty(passwordInput.getText().toString())) {
                ToastUtil.showToast(this, "请输入密码！！！");
                return false;
            }
            if (confirmPasswordInput.getText().toString().length() < 6) {
                ToastUtil.showToast(this, "输入密码的长度不能小于6！！！");
                return false;
            }
            if(TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                ToastUtil.showToast(this, "请再次输入密码！！！");
                return false;
            }
            // The passwords are compared untrimmed here, but register trims before hashing. For
            // example, 'abc123 ' typed in both fields passes this check and is sent as the hash of
            // 'abc123'.
            if(!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                ToastUtil.showToast(this, "两次输入密码不一致，请重新输入！！！");
                return false;
            }
        }
	    return true;
    }

    /**
     * 获取验证码
     */
    final void requestVerifyCode() {
        // 生成验证码
        verifyCode = VerifyCodeUtil.generateVerifyCode(achieveButton);
        // The number is captured untrimmed at the moment the code is generated, which pairs it
        // with verifyCode; register trims it later. The method is package-private, so other
        // classes in this package can call it.
        phoneNumber = phoneInput.getText().toString();
        // The result of the send request goes to RegisterErrorHandler. verifyCode has already been
        // replaced, so an earlier code no longer matches even if this send fails.
        new PostQueryTask<>(new RegisterErrorHandler(this)).execute(new ApiRequest[]{new SendVerifyCodeRequest(phoneNumber, verifyCode)});
    }

    /**
     * 返回当前页面名
     *
     * @return 当前页面名
     */
    @Override
    public String getPageName() {
        // Returns the inherited pageName field, which register also uses as its log tag.
        return pageName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as from a cancelled pick, and other request codes are ignored. Only the
        // first entry of the select_result list becomes the portrait.
        if (data != null && requestCode == REQUEST_PICK_IMAGE) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
            imagePath = imagePaths.get(0);
            imageFile = new File(imagePath);
            // Picasso shows the chosen file as a preview in the portrait view. The File itself is
            // what register passes to RegisterRequest.
            Picasso.with(this)
                    .load(imageFile)
                    .into(portraitView);
        }
    }
}
