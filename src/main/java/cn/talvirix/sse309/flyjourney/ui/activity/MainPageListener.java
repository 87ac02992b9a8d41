/*
 * Page-change listener that keeps tab highlighting in step with the ViewPager and checks the cart
 * page: selecting tab 3 while logged out opens LoginActivity with jumpTo, without a request code.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.support.v4.view.ViewPager;

import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.model.UserSession;

class MainPageListener implements ViewPager.OnPageChangeListener {

    final MainActivity mainActivity;

    MainPageListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recolours the tabs first, so tab 3 is highlighted even when the login page opens over
        // it.
        mainActivity.updateTabState(position);
        if (!UserSession.getInstance().isLoggedIn()) {
            if (position == MainActivity.TAB_CART) {
                mainActivity.jumpTo(LoginActivity.class);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
