/*
 * Keeps link navigation inside the goods WebView instead of handing URLs to another app.
 */
package com.mitenia.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GoodsWebViewClient extends WebViewClient {
    final GoodsWeb web;

    GoodsWebViewClient(GoodsWeb paramGoodsWeb) {
        this.web = paramGoodsWeb;
    }

    // 在当前WebView中打开链接
    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView,
                                            String paramString) {
        paramWebView.loadUrl(paramString);
        // Returning true tells the WebView that the client has already handled the URL.
        return true;
    }
}
