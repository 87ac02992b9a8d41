/*
 * Opens the ad detail screen for one banner slot when it is tapped. The slot index is fixed when
 * the listener is built, but the link is read from the fragment's adList at tap time, so a reload
 * changes where a tap goes.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.os.Bundle;
import android.view.View;

import cn.talvirix.sse309.flyjourney.ui.activity.home.AdDetailsActivity;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 广告点击响应器
 */
class AdClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;
    final int position;

    AdClickListener(HomeFragment f, int idx) {
        this.homeFragment = f;
        this.position = idx;
    }

    @Override
    public void onClick(View v) {
        // 点击广告时打开对应的广告链接页面
        String link = homeFragment.adList.get(position).getLink();
        // "-1" is the link refreshBanner gives its padding items, so an empty slot shows a toast
        // instead of opening a page.
        if (!"-1".equals(link)) {
            Bundle bundle = new Bundle();
            bundle.putString("detailUrl", link);
            homeFragment.mainActivity.jumpWithBundle(AdDetailsActivity.class, bundle);
        } else {
            ToastUtil.showToast(homeFragment.mainActivity, "广告商正在添加广告！");
        }
    }
}
