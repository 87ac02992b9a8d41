/*
 * Shows an advertisement page in a web view: the URL comes from the launching intent's extras, the
 * web view is configured once in initViews, and the page is loaded on each resume.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;

public class AdDetailsActivity extends BaseActivity {
    public static final String EXTRA_DETAIL_URL = "detailUrl";

    private String detailUrl;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        // The layout is shared with the image-text details screen and must contain the wv_details
        // web view and a toolbar.
        return R.layout.activity_image_text_details;
    }

    @Override
    protected void initViews() {
        initData();
        initWebView();
        initToolbar();
    }

    private void initData() {
        Bundle bundle = getIntentExtras();
        // A missing detailUrl extra leaves the URL null.
        detailUrl = bundle.getString(EXTRA_DETAIL_URL);
    }

    private void initWebView() {
        webView = (WebView) findView(R.id.wv_details);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setAllowContentAccess(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport with overview mode lays the page out at its intended width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @SuppressWarnings("ConstantConditions")
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ad_details_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AdDetailsCloseListener(this));
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initViews reloads the page each time the screen returns to
        // the foreground.
        webView.loadUrl(detailUrl);
    }
}
