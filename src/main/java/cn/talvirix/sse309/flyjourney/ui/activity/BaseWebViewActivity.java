/*
 * Provides a base for full-screen web page screens that slide in and out with custom animations.
 * The PageClient turns JavaScript on as each page starts and finishes. When loading ends, it
 * passes the WebView's drawing cache to the subclass's onPageCaptured and then injects a script
 * that makes every image clickable. A click in the page calls JsImageBridge.collectUrls, which
 * refills the activity's shared urlList with the page's image URLs in document order.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talvirix.sse309.flyjourney.R;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebViewActivity extends AppCompatActivity implements DialogInterface.OnCancelListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set on every setContentView call, so the screen hides the
        // status bar and the enter animation replaces the default transition.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.activity_ani_enter, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract void onPageCaptured(Bitmap bitmap);

    protected void jumpTo(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivity(intent);
    }

    protected void jumpWithBundle(Class<?> cls, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtras(data);
        this.startActivity(intent);
    }

    protected Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    /**
     * Gives every img element a click handler that calls window.imagelistner.collectUrls with all
     * image URLs and the clicked one, so a JavaScript interface must be registered under that
     * name.
     */
    private void injectImageClickScript(WebView span) {
        span.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var urls = new Array();" +
                "for(var i=0;i<objs.length;i++)  " +
                "{    urls[i] = objs[i].src;      " +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.collectUrls(urls, this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView span, String url) {
            return super.shouldOverrideUrlLoading(span, url);
        }

        @Override
        public void onPageFinished(WebView span, String url) {
            // JavaScript is enabled here as well as in onPageStarted, so the script injected below
            // can run.
            span.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(span, url);
            // The capture is taken before the image script is injected, and whatever
            // getDrawingCache returns, including null, goes straight to the subclass.
            onPageCaptured(span.getDrawingCache());
            injectImageClickScript(span);
        }

        @Override
        public void onPageStarted(WebView span, String url, Bitmap favicon) {
            span.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(span, url, favicon);
        }

        @Override
        public void onReceivedError(WebView span, int errorCode, String description, String failingUrl) {
            super.onReceivedError(span, errorCode, description, failingUrl);
        }
    }

    /**
     * Shared by every JsImageBridge of this activity; each collectUrls call replaces its contents
     * rather than appending to them.
     */
    private ArrayList<String> urlList = new ArrayList<String>();

    public class JsImageBridge {
        private Context context;

        public JsImageBridge(Context c) {
            context = c;
        }

        public void collectUrls(String[] imagesUrl, String clickUrl) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Cleared first so the list holds only the image URLs of the latest click, in the same
            // order as the page's img elements.
            urlList.clear();
            Boolean isFound = false;
            for (int i = 0; i < imagesUrl.length; ++i) {
                urlList.add(imagesUrl[i]);
                System.out.println("Url:" + imagesUrl[i]);
                // Comparison stops after the first URL equal to clickUrl, but later duplicates are
                // still added to the list.
                if (!isFound) {
                    if (imagesUrl[i].equals(clickUrl)) {
                        isFound = true;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A zero enter animation keeps the previous screen still while this one plays the exit
        // animation.
        overridePendingTransition(0, R.anim.activity_ani_exist);
    }

    @Override
    public void finish() {
        super.finish();
        // finish plays the same exit animation as the back key, so closing from code and closing
        // by back look alike.
        overridePendingTransition(0, R.anim.activity_ani_exist);
    }

    public abstract String getPageTitle();
}
