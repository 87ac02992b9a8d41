/*
 * Displays a page whose URL arrives in the intent extras under NEWS_URL_KEY. initViews reads the
 * URL first and only then configures the WebView and loads it. Unlike the other screens here, it
 * sets up no toolbar.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;

/**
 * 展示资讯的内容，从WebView中加载资讯的URL
 */
public class XinwenActivity extends BaseActivity {

    /**
     * 资讯的URL地址
     */
    public static final String NEWS_URL_KEY = "xinwendetiaozhuanlianjie";

    private Toolbar toolbar;

    private WebView webView;
    private WebSettings webSettings;

    /**
     * Stays null until readUrlFromIntent runs; initWebView loads whatever value it holds at that
     * point.
     */
    private String newsUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xinwen;
    }

    @Override
    protected void initViews() {
        // Order matters: initWebView loads newsUrl, so the URL has to be read from the intent
        // first.
        readUrlFromIntent();
        initWebView();
    }

    private void readUrlFromIntent() {
        newsUrl = getIntentExtras().getString(NEWS_URL_KEY);
    }

    /**
     * 加载webview，显示资讯
     */
    private void initWebView() {

        webView = (WebView) findViewById(R.id.webview_xinwen);
        webSettings = webView.getSettings();
        //设置支持JAVASCRIPT js
        webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(true);
        //无缩放控制component
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        //显示网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //使用wide viewport auto-scaletext
        webSettings.setUseWideViewPort(true);
        //以概览模式加载页面，缩放内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl(newsUrl);
    }


    /**
     * get page name
     *
     * @return 当前页面名称
     */
    @Override
    public String getPageName() {
        return pageName;
    }
}
