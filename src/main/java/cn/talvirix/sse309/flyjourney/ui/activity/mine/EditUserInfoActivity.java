/*
 * Lets the signed-in user view and edit their profile. initViews finds the views, routes every
 * clickable one to onClick, and then posts a UserInfoRequest while a progress dialog shows.
 * showUserInfo fills the views from the UserSession singleton. Address, hometown and portrait are
 * chosen in other activities, and their results return through onActivityResult keyed by request
 * code; name and gender are set through dialogs. saveUserInfo reads the text now in the views,
 * checks it with validateInputs, and posts a ModifyUserInfoRequest that also carries genderIndex
 * and any avatar file prepared in onActivityResult.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ModifyUserInfoRequest;
import cn.talvirix.sse309.flyjourney.request.UserInfoRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.BitmapUtil;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.view.RoundImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
  /*============================================================================
   * 常量数据
   *===========================================================================*/
  private final int presentAddressRequest = 1;
  /**
   * Each screen started for a result gets its own request code, so onActivityResult can tell which
   * view the returned data belongs to.
   */
  private final int hometownRequest = 2;
  private final int portraitRequest = 3;

  /*============================================================================
   * 页面视图
   *===========================================================================*/
  private Toolbar toolbar;
  private TextView presentAddressView;
  private TextView hometownView;
  private EditText phoneEdit;
  private EditText signatureEdit;
  private Button saveButton;
  private RoundImageView portraitView;
  /**
   * saveUserInfo submits the text of this view, not the session value, so a name entered in the
   * edit dialog is sent only when the user saves.
   */
  TextView usernameView;
  TextView genderView;
  /**
   * 当前用户性别
   */
  int genderIndex = 0;
  /**
   * 头像文件
   */
  private File avatarFile;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_edit_user_info;
  }

  @Override
  protected void initViews() {
    initToolbar();

    usernameView = (TextView) findView(R.id.tv_edit_username);
    portraitView = (RoundImageView) findView(R.id.iv_edit_user_portrait);
    genderView = (TextView) findView(R.id.tv_personal_info_gender);
    presentAddressView = (TextView) findView(R.id.tv_personal_info_present_address);
    hometownView = (TextView) findView(R.id.tv_personal_info_hometown);
    phoneEdit = (EditText) findView(R.id.et_personal_info_phone);
    signatureEdit = (EditText) findView(R.id.et_personal_info_signature);
    saveButton = (Button) findView(R.id.btn_personal_info_save);

    // loadUserInfo only starts the request, so the views keep their layout content until the
    // response is handled.
    bindClickListeners();
    loadUserInfo();
  }

  private void bindClickListeners() {
    genderView.setOnClickListener(this);
    hometownView.setOnClickListener(this);
    presentAddressView.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    portraitView.setOnClickListener(this);
    usernameView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_edit_user_portrait:    //编辑头像
        pickPortrait();
        break;
      case R.id.tv_edit_username:         //编辑用户名
        editUsername();
        break;
      case R.id.tv_personal_info_gender:  //选择性别
        chooseGender();
        break;
      case R.id.tv_personal_info_present_address:
        chooseAddress();
        break;
      case R.id.tv_personal_info_hometown:
        chooseHometown();
        break;
      case R.id.btn_personal_info_save:   //保存信息
        saveUserInfo();
        break;
    }
  }

  /*============================================================================
   * 查询UI相关
   *===========================================================================*/

  /**
   * 加载用户信息
   */
  private void loadUserInfo() {
    // The progress dialog is shown before the task starts. UpdateUserInfoCallback receives this
    // activity for handling the response.
    PostQueryTask task = new PostQueryTask<>(
        new UpdateUserInfoCallback(this)
    );
    DialogUtil.showProgressRes(EditUserInfoActivity.this, R.string.querying);
    task.execute(new ApiRequest[]{new UserInfoRequest()});
  }

  /**
   * 显示用户信息
   */
  final void showUserInfo() {
    // It is package-private, so classes in this package can call it. Every value comes from the
    // UserSession singleton, so it shows whatever the session holds at the moment of the call.
    String[] genderType = getResources().getStringArray(R.array.gender);
    UserSession us = UserSession.getInstance();

    usernameView.setText(StringUtil.isNullString(us.getUserName()) ? "未知" : us.getUserName());
    // Sex values map to array positions shifted down by one, and anything at or below 1 is clamped
    // to position 0: sex 2 shows genderType[1], while sex 1 and sex 0 both show genderType[0].
    genderView.setText(genderType[(
        us.getSex() - 1 > 0 ? us.getSex() - 1 : 0
    )]);
    // The raw sex value is kept, not the array position, and saveUserInfo sends it. A session sex
    // of 0 therefore stays 0 even though the first gender name is displayed.
    genderIndex = us.getSex();
    hometownView.setText(StringUtil.isNullString(us.getHometown()) ? "" : us.getHometown());
    presentAddressView.setText(StringUtil.isNullString(us.getPresentAddress()) ? "" : us.getPresentAddress());
    signatureEdit.setText(StringUtil.isNullString(us.getSignature()) ? "" : us.getSignature());
    phoneEdit.setText(StringUtil.isNullString(us.getTelephone()) ? "" : us.getTelephone());

    // With no profile image, a fixed address is loaded instead of passing null. Picasso shows
    // ic_default_portrait while the load runs.
    String imgUrl = us.getProfileImage() == null ? "http://noPhoto.png" :
        us.getProfileImage().getUrlForIndex(ImageBean.smallHeight);
    Picasso.with(this).load(imgUrl).placeholder(R.mipmap.ic_default_portrait).into(portraitView);
  }

  /**
   * 保存用户信息/提交用户信息修改
   */
  private void saveUserInfo() {
    // Values are read from the views when Save is pressed. They include dialog edits and picked
    // locations, even where these differ from the session.
    String username = usernameView.getText().toString();
    String presentAddress = presentAddressView.getText().toString();
    String hometown = hometownView.getText().toString();
    String phone = phoneEdit.getText().toString();
    String signature = signatureEdit.getText().toString();

    if (validateInputs(username, presentAddress, hometown, phone, signature)) {
      //提交信息变更
      PostQueryTask task = new PostQueryTask<>(
          new UserInfoQueryCallback(this)
      );
      DialogUtil.showProgressRes(EditUserInfoActivity.this, R.string.processing);
      // avatarFile stays null unless a portrait has been picked since this activity was created,
      // and in that case the request is built with null.
      task.execute(new ApiRequest[]{
          new ModifyUserInfoRequest(
              username,
              genderIndex,
              presentAddress,
              hometown,
              phone,
              signature,
              avatarFile
          )
      });
    }
  }

  /**
   * The checks run in a fixed order and stop at the first empty field, showing only that field's
   * toast. With both username and phone empty, only the username error appears and false is
   * returned. The signature is passed but not checked, so an empty signature is accepted. Empty
   * means zero length, so a value made only of spaces passes.
   */
  private boolean validateInputs(String username, String presentAddress, String hometown, String phone, String signature) {
    // 校验用户名
    if (username.isEmpty()) {
      ToastUtil.showToastResId(this, R.string.personal_info_username_empty_error);
      return false;
    }
    // 校验居住地
    if (presentAddress.isEmpty()) {
      ToastUtil.showToastResId(this, R.string.personal_info_present_addr_empty_error);
      return false;
    }
    // 校验家乡
    if (hometown.isEmpty()) {
      ToastUtil.showToastResId(this, R.string.personal_info_hometown_empty_error);
      return false;
    }
    // 校验电话号码
    if (phone.isEmpty()) {
      ToastUtil.showToastResId(this, R.string.personal_info_phone_empty_error);
      return false;
    }

    return true;
  }

  /*============================================================================
   * 处理UI相关事件
   *===========================================================================*/

  /**
   * 选取图片作为头像
   */
  private void pickPortrait() {
    // 新建一个Intent
    Intent intent = new Intent(this, MultiImageSelectorActivity.class);
    // 调用MultiImageSelectorActivity,并指定选择模式为单选
    intent.putExtra("select_count_mode", 0);
    // portraitRequest sends the picker's result to the portrait branch of onActivityResult.
    startActivityForResult(intent, portraitRequest);
  }

  /**
   * 编辑用户名
   */
  private void editUsername() {
    // 用户编辑姓名对话框
    EditText editText = new EditText(this);
    // The new EditText goes both to the dialog and to SetTextOnConfirmListener, which also
    // receives this activity.
    DialogUtil.showEditDialog(
        this, "请输入昵称", editText,
        new SetTextOnConfirmListener(this, editText), "确定", null, "取消"
    );
  }

  /**
   * 选择性别
   */
  private void chooseGender() {
    // The gender names are read here as strings for GenderDialogListener, while the dialog itself
    // gets the resource id of the same array to build its list.
    String[] genderType = getResources().getStringArray(R.array.gender);

    DialogUtil.showResListDialog(
        this,
        R.string.personal_info_choose_gender,
        R.array.gender,
        new GenderDialogListener(this, genderType)
    );
  }

  /**
   * 选择居住地
   */
  private void chooseAddress() {
    // Address and hometown open the same ChooseLocationActivity. Only the request code decides
    // which view receives the returned "address" extra.
    startActivityForResult(
        new Intent(this, ChooseLocationActivity.class),
        presentAddressRequest
    );
  }

  /**
   * 选择家乡
   */
  private void chooseHometown() {
    startActivityForResult(
        new Intent(this, ChooseLocationActivity.class),
        hometownRequest
    );
  }
  /*============================================================================
   * 跳转页面结果处理
   *===========================================================================*/
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A null Intent or result code 0, the value of Activity.RESULT_CANCELED, means nothing was
    // chosen, so the current values stay.
    if (data == null || resultCode == 0) return;
    // 获取信息
    if (requestCode == presentAddressRequest) {   //选择居住地
      presentAddressView.setText(data.getStringExtra("address"));
    } else if (requestCode == hometownRequest) {  //选择家乡
      hometownView.setText(data.getStringExtra("address"));
    } else if (requestCode == portraitRequest) {  //选择头像
      List<String> selected = data.getStringArrayListExtra("select_result");
      // Only the first selected path is used.
      String path = selected.get(0);
      Logger.info(pageName, path);
      // The photo is decoded at a quarter per side; a path that cannot be decoded keeps the
      // present portrait.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 4;
      Bitmap selectedBmp = BitmapFactory.decodeFile(path, options);
      if (selectedBmp == null) return;
      // Scaling keeps 4/5 of each decoded side, with integer truncation. A 4000x3000 photo decodes
      // to 1000x750 and is scaled to 800x600. A decoded width of 1001 becomes 4004/5 = 800.
      Bitmap scaledBmp = BitmapUtil.scaleBitmap(selectedBmp,
          selectedBmp.getWidth() * 4 / 5, selectedBmp.getHeight() * 4 / 5);
      portraitView.setImageBitmap(scaledBmp);
      // The scaled bitmap is saved under the photo's name in the cache, and that copy is what gets
      // uploaded; the picked photo stays as it was.
      avatarFile = new File(getCacheDir(), new File(path).getName());
      BitmapUtil.saveBitmap(scaledBmp, avatarFile.getPath());
      // Only the decoded bitmap is recycled. The scaled one is still shown in portraitView.
      selectedBmp.recycle();
    }
  }

  /*============================================================================
   * 页面初始化
   *===========================================================================*/

  /**
   * 初始化 Toolbar 工具栏
   */
  private void initToolbar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.edit_user_info_title));
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new EditUserInfoBackListener(this));
  }


}
