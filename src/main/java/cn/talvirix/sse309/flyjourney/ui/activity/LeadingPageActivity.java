/*
 * Runs a three-page guide in a ViewPager with a row of dot indicators, where the shown page's dot
 * is disabled and the others are enabled. A page change updates the dots, and a dot click both
 * moves the pager and updates them, so the two stay in step. A leftward swipe of more than 100
 * pixels on the last page, with network available, opens LauncherActivity once, closes this screen
 * and marks the first launch done. Back steps to the previous page and leaves the screen only from
 * the first page.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.appconfig.AppData;
import cn.talvirix.sse309.flyjourney.appconfig.NetworkMonitor;
import cn.talvirix.sse309.flyjourney.ui.adapter.ViewListPagerAdapter;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import java.util.ArrayList;

public class LeadingPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener {

    public static final int PAGE_COUNT = 3;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    /**
     * Holds one entry per child of the dots layout, so the layout must contain at least PAGE_COUNT
     * ImageView children.
     */
    private ImageView[] dots;
    private int currentPage;
    /**
     * The X position of the last ACTION_DOWN, in pixels, used to measure swipe distance.
     */
    private int touchDownX = 0;
    /**
     * Keeps the last-page swipe from navigating more than once while move events keep arriving.
     */
    private boolean hasNavigated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leading_page;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_pager);

        initDots();
        initPages();
    }

    private void initDots() {
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        dots = new ImageView[PAGE_COUNT];

        for (int i = 0; i < PAGE_COUNT; i++) {
            dots[i] = (ImageView) dotsLayout.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);
            // The tag carries the page index that onClick reads back.
            dots[i].setTag(i);
        }

        currentPage = 0;
        // Page 0 starts as current, so its dot starts disabled.
        dots[currentPage].setEnabled(false);
    }

    private void initPages() {
        pageViews = new ArrayList<View>();
        pageViews.add(View.inflate(this, R.layout.leading_page_item1, null));
        pageViews.add(View.inflate(this, R.layout.leading_page_item2, null));
        pageViews.add(View.inflate(this, R.layout.leading_page_item3, null));

        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnTouchListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // While offline, every move event shows the toast and no navigation check is made.
                if (NetworkMonitor.getInstance().isNetworkAvailable() == false) {
                    ToastUtil.showToast(this, "网络未连接，请检查！");
                } else {
                    float currentX = event.getX();
                    // For example, a touch down at x 500 and a move to 380 gives 120, which is
                    // over 100, so on the third page (index 2) the screen hands off.
                    if ((hasNavigated == false) && (touchDownX - currentX) > 100
                            && currentPage == LeadingPageActivity.PAGE_COUNT - 1) {
                        hasNavigated = true;
                        jumpTo(LauncherActivity.class);
                        finish();
                        AppData.getInstance().getAppInfo().setFirstTimeDone();
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the ViewPager still handle the touch, so swiping between pages
        // keeps working.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        updateDots(arg0);
    }

    @Override
    public void onClick(View view) {
        // Relies on the Integer tag set in initDots, which the cast unboxes.
        int pageIndex = (int) view.getTag();
        goToPage(pageIndex);
        updateDots(pageIndex);
    }

    public void goToPage(int position) {
        if (position < 0 || position > LeadingPageActivity.PAGE_COUNT)
            return;
        viewPager.setCurrentItem(position);
    }

    public void updateDots(int position) {
        if (position < 0 || position > LeadingPageActivity.PAGE_COUNT)
            return;
        // The old dot is re-enabled before the new one is disabled, so clicking the current dot
        // leaves it disabled.
        dots[currentPage].setEnabled(true);
        dots[position].setEnabled(false);
        currentPage = position;
    }

    @Override
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
            setTranslucentStatus(true);

        // From API 21, the status and navigation bars are made transparent and the layout extends
        // under both.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }
    }
}
