/*
 * Keeps link navigation inside the WebView: every requested URL is loaded in the same view, and
 * returning true tells WebView the load was handled here.
 */
package com.mitenia.adapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {

	final ChatMessageAdapter owner;

	LinkWebViewClient(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
