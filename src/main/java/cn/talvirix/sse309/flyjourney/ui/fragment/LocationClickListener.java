/*
 * Opens the city picker from the home toolbar label through the fragment's startActivityForResult,
 * so the chosen city comes back to HomeFragment.onActivityResult under LOCATION_REQUEST_CODE.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.talvirix.sse309.flyjourney.ui.activity.home.LocationActivity;

/**
 * 位置处理单击事件侦听器
 */
class LocationClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    LocationClickListener(HomeFragment f) {
        this.homeFragment = f;
    }

    @Override
    public void onClick(View v) {
        // 打开选择城市窗口
        Intent toLocationWindow = new Intent(homeFragment.mainActivity, LocationActivity.class);
        homeFragment.startActivityForResult(toLocationWindow, HomeFragment.LOCATION_REQUEST_CODE);
    }
}
