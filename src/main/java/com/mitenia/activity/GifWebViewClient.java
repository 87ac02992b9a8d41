/*
 * Keeps navigation inside the image viewer's WebView by loading each requested URL itself and
 * returning true to claim the load.
 */
package com.mitenia.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GifWebViewClient extends WebViewClient {

	final XNBigImageActivity activity;
	
	GifWebViewClient(XNBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
