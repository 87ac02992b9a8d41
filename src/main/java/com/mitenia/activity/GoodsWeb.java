/*
 * Shows a web page in a WebView. The URL comes from the launching intent's "url" extra, and the
 * settings turn on JavaScript, wide viewports and multiple windows. A GoodsWebViewClient is
 * installed before the page loads.
 */
package com.mitenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mitenia.R;

public class GoodsWeb extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xn_goods_web);
		webView = (WebView) findViewById(R.id.xn_wv);
		// Null when the extra is absent; the value is passed unchanged to loadUrl.
		String url = getIntent().getStringExtra("url");
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(false);
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new GoodsWebViewClient(this));
		webView.loadUrl(url);

	}
}
