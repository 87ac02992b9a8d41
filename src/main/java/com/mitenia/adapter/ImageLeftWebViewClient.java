package com.mitenia.adapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ImageLeftWebViewClient extends WebViewClient {

	final ChatMessageAdapter owner;

	ImageLeftWebViewClient(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Links in the gif page of a received image load in the same WebView.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
