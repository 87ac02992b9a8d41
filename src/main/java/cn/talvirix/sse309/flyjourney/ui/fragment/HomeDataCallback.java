/*
 * Applies the home-page response to HomeFragment. On a result code of 1 it replaces the ad, type,
 * recommendation and headline lists in place, marks the data valid and redraws the banner and
 * headline; otherwise it shows the server's description, or a network error when the result is
 * null.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.HomePageResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 获取首页数据回调响应器
 */
class HomeDataCallback implements PostQueryTask.PostCallback<HomePageResponse> {
    final HomeFragment homeFragment;

    HomeDataCallback(HomeFragment f) {
        this.homeFragment = f;
    }

    @Override
    public void onResult(HomePageResponse result) {
        // Ended first so the pull-down indicator stops whether the request succeeds, fails or
        // returns null.
        homeFragment.refreshLayout.endRefreshing();
        if (result != null) {
            if (1 == result.getResultCode()) {// 服务器返回存在有效的首页信息
                // 保存广告列表
                homeFragment.adList.clear();
                homeFragment.adList.addAll(result.getAds());

                // 保存商品类型列表
                homeFragment.goodsTypes.clear();
                homeFragment.goodsTypes.addAll(result.getTypes());

                // 保存推荐列表
                homeFragment.recommendations.clear();
                homeFragment.recommendations.addAll(result.getShares());

                // 保存新闻头条列表
                homeFragment.headlines.clear();
                homeFragment.headlines.addAll(result.getNews());

                // 网络数据加载有效
                HomeFragment.hasValidData = true;

                // 刷新广告板内容
                homeFragment.refreshBanner();

                // 更新新闻头条
                homeFragment.updateNewsHeadline();
            } else {
                // 请求失败
                ToastUtil.showToast(homeFragment.mainActivity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToast(homeFragment.mainActivity, "网络错误！");
        }
    }
}
