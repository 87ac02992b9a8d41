/*
 * Exercises MainActivity's tabs against data in StandIn.state(), which single tests alter before
 * the screen starts. Controllers started through startMain are recorded in started, and tearDown
 * pauses, stops and destroys them. The first test builds its own controller and takes it down
 * itself so it can count timer threads. Helpers read pages from main.fragments, collect the texts
 * of visible rows, find laid-out BadgeViews, and count selling stages and live Timer- threads. The
 * @Config qualifiers fix a 360dp by 1000dp screen, which decides how many rows and badges get laid
 * out.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.latest.GoodsDetails2Activity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.SettingActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.view.BadgeView;
import standin.State;
import standin.StandIn;

/** The tabs of the main screen on the stand-in's data (the cart tab: TrolleyFragmentTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TabsTest {

    /**
     * The application context used to build every MainActivity Intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only controllers added here are taken down in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy in lifecycle order, so no activity
        // outlives its test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** The main screen as the splash starts it. */
    private MainActivity startMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        // Recorded so tearDown ends it.
        started.add(c);
        AppTestSupport.idle();
        return c.get();
    }

    /**
     * Selects by TabLayout position and idles so the switched page can load.
     */
    private static void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(index).select();
        AppTestSupport.idle();
    }

    /**
     * Indexes follow the pager order the tests use: 0 is home, 1 is goods (TAB_GOODS), 2 is
     * latest, and MainActivity.TAB_MINE is the mine page.
     */
    private static View page(MainActivity main, int index) {
        return main.fragments.get(index).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id in the list's rows on screen. */
    private static List<String> rowTexts(RecyclerView list, int id) {
        // A RecyclerView's children are only the rows laid out on screen, so rows scrolled off are
        // missed. The callers therefore use containsAll or non-empty checks, not equality with the
        // full data.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Rows where this view is missing, invisible or gone are skipped, so the list holds
            // only texts a user sees.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The badges under this view that are on screen with a size, after a frame has been laid out. */
    private static List<BadgeView> shownBadges(View root) {
        // Advancing the main looper clock by 100 ms runs the pending frame, so badge widths and
        // heights are set before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return collectBadges(root, new ArrayList<BadgeView>());
    }

    private static List<BadgeView> collectBadges(View v, List<BadgeView> out) {
        // A badge counts only when shown and measured; one that exists but has zero size is
        // ignored.
        if (v instanceof BadgeView && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
            out.add((BadgeView) v);
        }
        // Walks every child of each ViewGroup depth-first, so badges nested at any depth under
        // root are found.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectBadges(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static int sellingStages() {
        int n = 0;
        for (State.Stage s : StandIn.state().stages) {
            // The total the goods list should reach once every page is loaded.
            n += s.state == State.SELLING ? 1 : 0;
        }
        return n;
    }

    private static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-0, Timer-1 and so on, so the prefix counts
            // live timer threads from any source.
            n += t.isAlive() && t.getName().startsWith("Timer-") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeShowsTheHeadlineAndItsCategoryTileOpensGoodsOfThatCategory() throws Exception {
        // Counted before the activity exists, so the end of the test can wait for exactly the
        // timers the home tab added to go away.
        int timers = timerThreads();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        AppTestSupport.idle();
        MainActivity main = c.get();
        View home = page(main, 0);
        assertEquals(StandIn.state().news.get(0).title, text(home, R.id.home_fragment_xinwenzixun));

        // the first tile is the stand-in's first type
        home.findViewById(R.id.ll_goodsTypeFixedSwing).performClick();
        AppTestSupport.idle();
        assertEquals(MainActivity.TAB_GOODS, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager_main))
                .getCurrentItem());
        View goods = page(main, 1);
        State.Type type = StandIn.state().types.get(0);
        // The spinner's selected view shows the chosen category in android.R.id.text1.
        assertEquals(type.name, text(((Spinner) goods.findViewById(R.id.classify_filter_spinner)).getSelectedView(),
                android.R.id.text1));
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Expected rows: selling stages whose product has the first type's id.
        for (State.Stage s : StandIn.state().stages) {
            if (s.state == State.SELLING && StandIn.state().product(s.productId).typeId == type.id) {
                names.add(StandIn.state().product(s.productId).name);
            }
        }
        // The adapter must hold every match, while the rows on screen need only be among them.
        assertEquals(names.size(), list.getAdapter().getItemCount());
        assertTrue(names.containsAll(rowTexts(list, R.id.tv_name)));

        // stopped, the home tab leaves no colour timer running
        c.pause().stop();
        AppTestSupport.waitFor(() -> timerThreads() == timers);
        c.destroy();
    }

    /** More ads than the banner's pages, no headline and one category: home still shows and its tiles open goods. */
    @Test
    public void homeTakesManyAdsNoNewsAndOneCategory() {
        // Adds two ads, with ids 10 and 11, to the seeded ones.
        for (int id = 10; id < 12; id++) {
            State.Item ad = new State.Item();
            ad.id = id;
            StandIn.state().ads.add(ad);
        }
        StandIn.state().news.clear();
        // Clears every type after the first, leaving one category.
        StandIn.state().types.subList(1, StandIn.state().types.size()).clear();
        MainActivity main = startMain();
        // This is not the first tile. With a single category, it still has to switch the pager to
        // goods.
        page(main, 0).findViewById(R.id.ll_goodsTypeHelicopter).performClick();
        AppTestSupport.idle();
        assertEquals(MainActivity.TAB_GOODS, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager_main))
                .getCurrentItem());
    }

    @Test
    public void goodsSortsAndPagesByPullUp() throws Exception {
        // more selling goods than one page holds
        State st = StandIn.state();
        // Six products with ids 100 to 105, type 4, sharing the first product's image, each with
        // one selling stage (ids 900 to 905).
        for (int i = 0; i < 6; i++) {
            State.Product p = new State.Product();
            p.id = 100 + i;
            p.typeId = 4;
            p.name = "礼品卡 " + i;
            p.price = "5";
            p.value = "1.00";
            p.image = st.products.get(0).image;
            st.products.add(p);
            State.Stage s = new State.Stage();
            s.id = 900 + i;
            s.productId = p.id;
            s.stageNum = 1;
            s.totalNum = 5;
            s.state = State.SELLING;
            st.stages.add(s);
        }
        MainActivity main = startMain();
        selectTab(main, MainActivity.TAB_GOODS);
        View goods = page(main, 1);
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.recyclerView);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());

        GoodsFragment fragment = (GoodsFragment) main.fragments.get(1);
        // a second pull-up before the page comes asks for nothing more
        fragment.refreshLayout.beginLoadingMore();
        fragment.refreshLayout.beginLoadingMore();
        AppTestSupport.idle();
        assertEquals(sellingStages(), list.getAdapter().getItemCount());

        // 价值（由高到低）: the dearest first (the list stays scrolled to where more was loaded)
        ((Spinner) goods.findViewById(R.id.latest_filter_spinner)).setSelection(2);
        AppTestSupport.idle();
        assertEquals("轻薄笔记本电脑", fragment.goodsList.get(0).getProductName());
    }

    @Test
    public void latestCountsDownAndNamesWinnersAcrossRebinds() {
        MainActivity main = startMain();
        // the page is scrolled in at once (no frames are drawn here to move it)
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(2, false);
        AppTestSupport.idle();
        RecyclerView list = (RecyclerView) page(main, 2).findViewById(R.id.recyclerView);
        // User id 2's name must be among the winners on the visible rows.
        assertTrue(rowTexts(list, R.id.tv_winner).contains(StandIn.state().user(2).name));

        // a row bound again keeps counting from where it was (the longest draw of the seed is 10 minutes away)
        list.getAdapter().notifyDataSetChanged();
        // 100 ms on the main looper lets the rebind and a countdown tick run before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> countdowns = rowTexts(list, R.id.btn_openTime);
        assertTrue(countdowns.size() > 0);
        // Captures the number before the first colon. For example, "揭晓倒计时 09:59" gives 9, which
        // passes the 10-minute bound.
        Pattern minutes = Pattern.compile("揭晓倒计时 (\\d+):");
        for (String s : countdowns) {
            Matcher m = minutes.matcher(s);
            assertTrue(s, m.find() && Integer.parseInt(m.group(1)) <= 10);
        }

        // a finger's tap on a countdown reaches its row, which opens the goods of that stage
        View countdown = list.getChildAt(0).findViewById(R.id.btn_openTime);
        // Skips rows whose countdown is hidden; countdowns being non-empty means at least one
        // visible row exists.
        for (int i = 1; countdown.getVisibility() != View.VISIBLE; i++) {
            countdown = list.getChildAt(i).findViewById(R.id.btn_openTime);
        }
        AppTestSupport.tap(countdown);
        // Idling 500 ms lets the tap's click be handled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(GoodsDetails2Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineShowsTheLoginEntryThenTheUserWithOneMessageBadgeAndOpensSettings() {
        MainActivity main = startMain();
        View mine = page(main, MainActivity.TAB_MINE);
        // Before login, the logged-out block is shown and its link starts LoginActivity.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_user_unlogin).getVisibility());
        mine.findViewById(R.id.tv_unlogin_login_registe).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.login("13800000001", "123456");
        // A second MainActivity is built after login and recorded for tearDown, like the first.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        started.add(c);
        AppTestSupport.idle();
        main = c.get();
        mine = page(main, MainActivity.TAB_MINE);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_user_login).getVisibility());
        assertEquals(StandIn.state().user("13800000001").name, text(mine, R.id.tv_mine_user_name));

        // unread messages: one badge on the message centre, however often the tab resumes
        View msgCenter = mine.findViewById(R.id.tv_msg_center);
        // One pause and resume cycle. Exactly one badge afterwards shows that resuming does not
        // add another.
        c.pause().resume();
        AppTestSupport.idle();
        assertEquals(1, shownBadges((View) msgCenter.getParent()).size());

        // the toolbar's menu opens the settings
        Toolbar toolbar = (Toolbar) mine.findViewById(R.id.toolbar);
        // Fires the toolbar menu's first item as if it were chosen.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
