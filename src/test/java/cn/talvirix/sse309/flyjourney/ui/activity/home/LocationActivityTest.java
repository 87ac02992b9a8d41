/*
 * Tests the city picker. The located city comes from a BDLocation set through
 * LocationClient.setLocation, and tearDown clears it. The first test checks the located city and
 * the six hot cities, then taps the second hot city, which finishes the screen with RESULT_OK and
 * the city under EXTRA_CITY. The second test runs with no position set. Typing a search term hides
 * the hot cities and shows the matching city, cancel shows the hot cities again, and tapping a
 * match returns it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;

/** The city picker: the located city, the hot cities from the server, and the search over the bundled cities. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        // The position is set through a static call, so it is cleared here. Without this, the next
        // test would see a leftover city instead of a failed fix.
        LocationClient.setLocation(null);
    }

    /**
     * No intent is needed, because the screen takes its location from LocationClient and not from
     * extras.
     */
    private LocationActivity open() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    @Test
    public void showsTheLocatedCityAndReturnsAHotCity() {
        BDLocation here = new BDLocation();
        // TypeNetWorkLocation marks the fix as successful, so the screen shows the city set below.
        here.setLocType(BDLocation.TypeNetWorkLocation);
        here.setProvince("广东省");
        here.setCity("广州市");
        LocationClient.setLocation(here);
        LocationActivity activity = open();
        assertEquals("广州市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView hot = (RecyclerView) activity.findViewById(R.id.rv_hotCity);
        // Six hot cities load, and child 1, the second one, is the one returned below.
        assertEquals(6, hot.getAdapter().getItemCount());
        assertEquals("上海", ((TextView) hot.getChildAt(1).findViewById(R.id.tv_city)).getText().toString());

        hot.getChildAt(1).performClick();
        // Tapping a hot city finishes the picker straight away, without any confirm step.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra(LocationActivity.EXTRA_CITY));
    }

    @Test
    public void withoutAPositionTheSearchStillFindsAndReturnsACity() {
        // no position set: the device reports a failed fix
        LocationActivity activity = open();
        ((EditText) activity.findViewById(R.id.cet_search)).setText("都");
        // idle is called after typing so that the search results are in place before the lists are
        // read.
        AppTestSupport.idle();
        // While a search term is present, the whole hot-city block is GONE and the search list is
        // VISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hotCity).getVisibility());
        RecyclerView found = (RecyclerView) activity.findViewById(R.id.rv_SearchCity);
        assertEquals(View.VISIBLE, found.getVisibility());
        // "都" matches exactly one of the cities searched, "成都市".
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("成都市", ((TextView) found.getChildAt(0).findViewById(R.id.tv_city)).getText().toString());

        // clearing the search shows the hot cities again
        activity.findViewById(R.id.tv_cancel).performClick();
        // Cancel clears the search and brings the hot-city block back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hotCity).getVisibility());

        ((EditText) activity.findViewById(R.id.cet_search)).setText("都");
        AppTestSupport.idle();
        // found is the same RecyclerView as before, now filled again by the second search, and its
        // child 0 is "成都市".
        found.getChildAt(0).performClick();
        assertEquals("成都市", shadowOf(activity).getResultIntent().getStringExtra(LocationActivity.EXTRA_CITY));
    }
}
