/*
 * Keeps link navigation inside the goods WebView used by showGoodsInfo type 2.
 */
package com.mitenia.xnbase;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * load goods link
 *
 */
class GoodsLinkWebViewClient extends WebViewClient {
    final FlashServerManager owner;

    GoodsLinkWebViewClient(FlashServerManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells the WebView this navigation is handled here.
        view.loadUrl(url);
        return true;
    }
}
