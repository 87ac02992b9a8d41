/*
 * Shows a web page whose address arrives as a string extra. The extra is read and the WebView
 * configured in initViews, and the page is loaded in onResume. setupWebView enables JavaScript,
 * zoom without on-screen controls, a wide viewport and a single-column layout before any load, so
 * the first page already uses these settings.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;

/**
 * 图文详情页面，负责加载 WebView 显示商品图文详情。
 * 图文详情地址在上个页面传递过来
 */
public class ImageTextDetailsActivity extends BaseActivity {

    // 图文详情URL
    public static final String extraDetailUrl = "detailUrl";
    /**
     * Read once in readArguments and reused on every resume; null if the extra is absent.
     */
    private String detailUrl;
    private WebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_text_details;
    }

    @Override
    protected void initViews() {
        readArguments();
        setupWebView();
        setupToolbar();
    }

    private void readArguments() {
        // 通过intent获取图文详情地址
        detailUrl = getIntentExtras().getString(extraDetailUrl);
    }

    private void setupWebView() {
        // The WebView must be found here, before the settings below and before onResume calls
        // loadUrl.
        webView = (WebView) findView(R.id.wv_details);

        WebSettings settings = webView.getSettings();
        // 支持JavaScript，让WebView在拥有JS能力的页面，能够正确地工作
        settings.setJavaScriptEnabled(true);
        // 支持适配缩放
        settings.setSupportZoom(true);
        // 不显示缩放控件
        settings.setDisplayZoomControls(false);
        // 启用内置缩放
        settings.setBuiltInZoomControls(true);
        // 允许加载网络图片
        settings.setBlockNetworkImage(false);
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持viewport
        settings.setUseWideViewPort(true);

        // 单列排版
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private void setupToolbar() {
        //表示配置返回事件
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置标题
        toolbar.setTitle(getString(R.string.image_text_details_title));
        //将toolbar设置为ActionBar
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ImageTextBackListener(this));
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    /*
     * 加载 WebView
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page is loaded again each time the screen comes back.
        webView.loadUrl(detailUrl);
    }
}
