/*
 * Tests that the ad details screen loads the link it was given into its WebView and titles its
 * toolbar from a string resource. No AppTestSupport.start is called, because the test only checks
 * the loaded URL and the title.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talvirix.sse309.flyjourney.R;

/** An ad's page (from a home banner) shows the ad's link. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsActivityTest {

    @Test
    public void loadsTheAdsLink() {
        String link = "http://203.0.113.10:80/page/ad/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDetailsActivity.class);
        intent.putExtra(AdDetailsActivity.EXTRA_DETAIL_URL, link);
        // The link goes in through EXTRA_DETAIL_URL. The WebView shadow records the last URL it
        // was asked to load, so the test can compare it with the extra without any network.
        AdDetailsActivity activity = Robolectric.buildActivity(AdDetailsActivity.class, intent).setup().get();
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.wv_details)).getLastLoadedUrl());
        // The title comes from R.string.ad_details_title and not from the link, so it stays the
        // same for every ad.
        assertEquals(activity.getString(R.string.ad_details_title),
                ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
