/*
 * Shows the user protocol. initViews sets up a WebView that loads a page bundled in the app's
 * assets, then installs a toolbar whose navigation button uses UserProtocolCloseListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;

/**
 * User Protocol Activity
 */
public final class UserProtocolActivity extends BaseActivity {

    private Toolbar toolbar;

    private WebView webView;
    private WebSettings webSettings;

    /**
     * Fixed name returned by getPageName, in place of the inherited pageName field that the other
     * screens return.
     */
    private static final String TAG = "UserProtocolActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_protcal;
    }

    @Override
    protected void initViews() {
        // 加载WebView
        initWebView();
        // 加载Toolbar
        initToolbar();
    }

    /**
     * Together these settings allow pinch zoom without on-screen zoom buttons. Wide viewport plus
     * overview mode make the page start scaled to the screen width, and the single-column layout
     * fits content to that width.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_user_protocal);

        webSettings = webView.getSettings();

        //设置支持JAVASCRIPT js
        webSettings.setJavaScriptEnabled(true);

        //无缩放控制component
        webSettings.setDisplayZoomControls(false);

        //设置支持缩放
        webSettings.setSupportZoom(true);

        //设置是否开启缩放component
        webSettings.setBuiltInZoomControls(true);

        //使用wide viewport auto-scaletext
        webSettings.setUseWideViewPort(true);

        //以概览模式加载页面，缩放内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);

        //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //连接URL
        String url = "file:///android_asset/fly/xuzhi.html";

        /**这里加载完整的URL地址**/
        webView.loadUrl(url);

    }

    private void initToolbar() {
        //将toolbar和actionbar绑定
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.user_protocol));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new UserProtocolCloseListener(this));
    }

    /**
     * 返回当前页面名
     * @return 当前页面名
     */
    @Override
    public String getPageName() {
        return TAG;
    }
}
