package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talvirix.sse309.flyjourney.R;

/** The home page's news page and rule pages; the rule pages show pages bundled with the app. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * Returns null when the WebView has not loaded anything yet.
     */
    private static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static void assertBundled(String url) throws Exception {
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        // Strips the prefix to get the asset-relative path. open throws if the asset is missing,
        // and reading one byte shows the file is not empty.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(prefix.length()))) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void theNewsPageShowsTheHeadlinesLink() {
        String link = "http://203.0.113.10:80/page/news/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinwenActivity.class);
        // The exact URL is expected back, so any change the page made to it would fail the test.
        intent.putExtra(XinwenActivity.NEWS_URL_KEY, link);
        XinwenActivity activity = Robolectric.buildActivity(XinwenActivity.class, intent).setup().get();
        assertEquals(link, loaded(activity, R.id.webview_xinwen));
    }

    @Test
    public void theLuckyAndExchangeRulesShowTheirBundledPages() throws Exception {
        LuckyRuleActivity lucky = Robolectric.buildActivity(LuckyRuleActivity.class).setup().get();
        assertBundled(loaded(lucky, R.id.webview_prize_rules));
        ExchangeRuleActivity exchange = Robolectric.buildActivity(ExchangeRuleActivity.class).setup().get();
        assertBundled(loaded(exchange, R.id.webview_exchange_rules));
    }
}
