/*
 * Displays the signed-in user's profile. Every onResume starts a UserInfoRequest with a progress
 * dialog, and its reply goes to UserInfoCallback. showUserInfo fills the views from the
 * UserSession singleton rather than from a response object. The options menu leads to
 * EditUserInfoActivity through jumpTo. Coming back from another screen resumes this one, so the
 * profile is requested again then.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.UserInfoRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.view.RoundImageView;

import com.squareup.picasso.Picasso;

/**
 * 个人信息界面。
 */
public class UserInfoActivity extends BaseActivity {

    private TextView usernameView, genderView, hometownView,
            addressView, signatureView, phoneView;
    private RoundImageView portraitView;

    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        initToolbar();

        usernameView = (TextView) findView(R.id.tv_edit_username);
        portraitView = (RoundImageView) findView(R.id.iv_edit_user_portrait);
        genderView = (TextView) findView(R.id.tv_personal_info_gender);
        addressView = (TextView) findView(R.id.tv_personal_info_present_address);
        hometownView = (TextView) findView(R.id.tv_personal_info_hometown);
        phoneView = (TextView) findView(R.id.tv_personal_info_phone);
        signatureView = (TextView) findView(R.id.tv_personal_info_signature);
    }

    private void queryUserInfo() {
        DialogUtil.showProgressRes(this, R.string.querying);
        new PostQueryTask<>(new UserInfoCallback(this))
                .execute(new ApiRequest[]{new UserInfoRequest()});
    }

    /**
     * Reads every value from UserSession at call time, so the screen reflects whatever the session
     * holds then. Null or empty session fields are shown as empty text.
     */
    final void showUserInfo() {
        String[] genderList = getResources().getStringArray(R.array.gender);
        UserSession session = UserSession.getInstance();

        usernameView.setText(session.getUserName());

        // Sex codes map to gender array indexes shifted down by one and floored at 0. For example,
        // 3 gives 2 and 2 gives 1, while 1, 0 or a negative code all give 0.
        genderView.setText(genderList[session.getSex() - 1 > 0 ? session.getSex() - 1 : 0]);

        hometownView.setText(StringUtil.isNullString(session.getHometown())
                ? "" : session.getHometown());

        addressView.setText(StringUtil.isNullString(session.getPresentAddress())
                ? "" : session.getPresentAddress());

        signatureView.setText(StringUtil.isNullString(session.getSignature())
                ? "" : session.getSignature());

        phoneView.setText(StringUtil.isNullString(session.getTelephone())
                ? "" : session.getTelephone());

        // Without a profile image, a fixed URL string is loaded instead, with ic_default_portrait
        // shown while the load runs. With an image, the smallHeight size index picks the URL.
        String userPortraitLink = session.getProfileImage() == null ? "http://noPhoto.png"
                : session.getProfileImage().getUrlForIndex(ImageBean.smallHeight);
        Picasso.with(this).load(userPortraitLink)
                .placeholder(R.mipmap.ic_default_portrait)
                .into(portraitView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit_user_info) {
            jumpTo(EditUserInfoActivity.class);
        }
        // Returns true for every item, marking it handled even when it is not
        // action_edit_user_info.
        return true;
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.user_info_title));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new UserInfoBackListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress dialog and the request run each time the screen comes back to the front.
        queryUserInfo();
    }
}
