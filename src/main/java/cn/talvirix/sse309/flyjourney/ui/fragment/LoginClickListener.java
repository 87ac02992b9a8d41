/*
 * Opens the login screen when the home toolbar's navigation icon is tapped; HomeFragment clears
 * that icon on resume once a user is logged in.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.view.View;

import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;

/**
 * 登录处理单击事件侦听器
 */
class LoginClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    LoginClickListener(HomeFragment f) {
        this.homeFragment = f;
    }

    @Override
    public void onClick(View v) {
        // 打开登录界面
        homeFragment.openActivity(LoginActivity.class);
    }
}
