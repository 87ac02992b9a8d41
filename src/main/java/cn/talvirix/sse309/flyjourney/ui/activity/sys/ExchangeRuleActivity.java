/*
 * Shows the card-exchange rules as a bundled HTML page in a WebView, under a toolbar whose
 * navigation button closes the page. initViews first configures the WebView and loads the asset
 * page, then sets up the toolbar as the support action bar.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;

/** 集卡兑换规则页面 */
public class ExchangeRuleActivity extends BaseActivity {

    // UI references.
    private WebView webView;
    private WebSettings webSettings;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_rules;
    }

    @Override
    protected void initViews() {
        // 初始化webView
        initWebView();
        initToolbar();
    }

    /** 初始化webView */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_exchange_rules);

        // JavaScript is enabled so scripts in the local page run, and content access is allowed as
        // well.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Zoom support, built-in zoom controls and hidden display controls together give pinch
        // zoom without on-screen zoom buttons.
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(true);
        //解决缩放滚动条，隐藏
        webSettings.setDisplayZoomControls(false);
        //使自定义浏览器支持缩放
        webSettings.setBuiltInZoomControls(true);
        //不阻塞网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String url = "file:///android_asset/fly/gifts.html";
        webView.loadUrl(url);
    }

    /** 初始化标题栏 */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.exchange_rules));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ExchangeRuleFinishListener(this));
    }

    @Override
    public String getPageName() {
        return pageName;
    }
}
