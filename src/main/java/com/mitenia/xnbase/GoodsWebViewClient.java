/*
 * Keeps navigation inside the goods WebView for the showGoodsInfo type 1 page by loading each
 * requested URL into the same view and reporting it handled.
 */
package com.mitenia.xnbase;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载url
 *
 */
class GoodsWebViewClient extends WebViewClient {

    final FlashServerManager owner;

    GoodsWebViewClient(FlashServerManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
