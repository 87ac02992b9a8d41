/*
 * Changes a password using three fields: original, new and confirmation. A click on the finish
 * button goes to ModifyPasswordClickListener. validateInput checks the fields, and
 * submitPasswordChange posts a ChangePasswordRequest carrying MD5 hashes of the new and original
 * passwords. ModifyPasswordResultCallback handles the reply, and the toolbar's navigation button
 * goes to ModifyPasswordCloseListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.support.v7.widget.Toolbar;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ChangePasswordRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.EncryptUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.view.ClearEditText;

/** 修改密码页面 */
public class ModifyPasswordActivity extends BaseActivity {

    // UI references.
    private Toolbar toolbar;
    private ClearEditText oriPasswordEdit;
    private ClearEditText newPasswordEdit;
    private ClearEditText confirmPasswordEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews() {
        // 初始化标题栏
        initToolbar();
        // 原密码输入框
        oriPasswordEdit = (ClearEditText) findViewById(R.id.et_ori_pw);
        // 新密码输入框
        newPasswordEdit = (ClearEditText) findViewById(R.id.et_new_password);
        // 再次输入密码输入框
        confirmPasswordEdit = (ClearEditText) findViewById(R.id.et_confirm_password);
        // 完成按钮
        findViewById(R.id.btn_finish).setOnClickListener(new ModifyPasswordClickListener(this));
    }

    /** 校验输入数据的合法性 */
    final boolean validateInput() {
        // The checks run in order and stop at the first failure, each with its own toast; only a
        // full pass returns true.
        boolean result = false;
        String originPassword = oriPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();

        if (originPassword.isEmpty()) {
            ToastUtil.showToast(this, "请输入原密码");
        } else if (newPassword.isEmpty()) {
            ToastUtil.showToast(this, "请输入新密码");
        } else if (!newPassword.equals(confirmPasswordEdit.getText().toString())) {
            ToastUtil.showToast(this, "您输入的新密码不一致");
        } else if (originPassword.equals(confirmPasswordEdit.getText().toString())) {
            // This branch is reached only when the confirmation equals the new password, so
            // comparing the original with the confirmation tests the original against the new one.
            // For example, original abc, new abc and confirm abc stops here.
            ToastUtil.showToast(this, "新密码不能与原密码相同");
        } else {
            result = true;
        }
        return result;
    }

    /** 校验成功，提交修改密码的请求 */
    final void submitPasswordChange() {
        // Expects validateInput to have passed, and no progress dialog is shown here. The request
        // takes the new password's hash first and the original's second, both read from the fields
        // at call time.
        PostQueryTask postQueryTask = new PostQueryTask<>
                (new ModifyPasswordResultCallback(this));
        postQueryTask.execute(new ApiRequest[]{
                new ChangePasswordRequest(EncryptUtil.md5(newPasswordEdit.getText().toString()),
                        EncryptUtil.md5(oriPasswordEdit.getText().toString()))});
    }

    /** 初始化标题栏 */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.modify_password));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ModifyPasswordCloseListener(this));
    }

    @Override
    public String getPageName() {
        return pageName;
    }
}
