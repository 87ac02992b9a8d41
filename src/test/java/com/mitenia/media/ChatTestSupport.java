package com.mitenia.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitenia.activity.ChatActivity;
import com.mitenia.database.DatabaseManager;
import com.mitenia.imageloader.ImageLoader;
import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;
import com.mitenia.track.ErpItemSender;
import com.mitenia.xnbase.ChatConnector;
import com.mitenia.xnbase.ChatLoginManager;
import com.mitenia.xnbase.FlashServerManager;
import com.mitenia.xnbase.ImConnector;
import com.mitenia.xnbase.MessageParser;
import com.mitenia.xnbase.NetTaskManager;
import com.mitenia.xnbase.XNSendMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import standin.ChatServers;

/**
 * What the chat tests share: the stand-in (chat servers included), the SDK started as LauncherActivity starts it,
 * the chat opened as HomeFragment's customer-service button opens it, and the SDK's one-second timer driven by the
 * test: its thread is stopped and tick(n) runs the timer's own handler n times, as n seconds would, so that no test
 * waits for real seconds and none is ticked while it waits for the stand-in.
 */
public final class ChatTestSupport {

    /** The ids LauncherActivity and HomeFragment pass to the SDK. */
    public static final String SITE_ID = "YOUR_SITE_ID";
    public static final String SDK_KEY = "YOUR_SDK_KEY";
    public static final String SETTING_ID = "YOUR_KEFU_SETTING_ID";

    private ChatTestSupport() {
    }

    /**
     * The stand-in with its seed state on a WIFI network with the phone's storage mounted, the SDK as in a fresh app
     * process, then ChatManager.init as LauncherActivity.onPause calls it, with its timer thread stopped.
     */
    public static ChatServers start() throws Exception {
        AppTestSupport.start();
        // the phone's storage is there (pictures, recordings and saved images live on it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The reset must come before init, so that init builds new singletons instead of reusing
        // the last test's.
        freshProcess();
        ChatManager.getInstance().init(RuntimeEnvironment.getApplication(), SITE_ID, SDK_KEY);
        // init starts the timer thread; it is stopped straight away so that only tick advances
        // time.
        stopTimerThreads();
        return ChatServers.get();
    }

    /**
     * Robolectric keeps the app's static state from test to test in one JVM: the SDK's singletons and the static
     * state they keep are put back to what a new process has, so that each test starts as the app does.
     */
    private static void freshProcess() throws InterruptedException {
        // Threads are stopped first so that none of them touches a field while it is being reset.
        stopTimerThreads();
        if (EvaluationTexts.ConnectionHolder.getConnection() != null) {
            ImConnector.getInstance().disconnect();
        }
        for (Class<?> c : new Class<?>[]{ChatManager.class, KeepAliveTimer.class, FlashServerManager.class,
                ChatLoginManager.class, ChatConnector.class, MediaManager.class, ErpItemSender.class,
                ImConnector.class, ImageLoader.class, DatabaseManager.class}) {
            // Each class must have a static field named "instance", or ReflectionHelpers throws; a
            // null field makes getInstance build a new object.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(XNSendMsg.class, "yonghu", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "helper", null);
        ChatManager.chatDao = null;
        ChatManager.isInitialized = false;
        ChatLoginManager.loginStatus = 0;
        ChatLoginManager.userId = null;
        ChatLoginManager.userName = null;
        ChatConnector.token = null;
        ChatConnector.clientId = null;
        ChatConnector.unreadCount = 0;
        ChatConnector.messageCount = 0;
        // A new map, not a cleared one, so that nothing holding the old map sees this test's
        // counts.
        ChatConnector.unreadCounts = new HashMap<String, Integer>();
        ChatUtils.manageServerUrl = null;
        ChatUtils.fileServerUrl = null;
        ChatUtils.trailServerUrl = null;
        ChatUtils.chatGoUrl = null;
        ChatUtils.t2dStatusUrl = null;
        ChatUtils.historyUrl = null;
        ChatUtils.mqttServerUrl = null;
        ChatUtils.vibrateEnabled = true;
        // A new list, which last() and the tests read from the start.
        ChatActivity.chatMessages = new ArrayList<ChatMessage>();
        ChatActivity.isLoaded = false;
        ChatActivity.valuationAllowed = false;
        ChatActivity.goodsUrl = null;
        MessageParser.historyMessageMap.clear();
        MessageParser.realtimeMessageMap.clear();
        MessageParser.otherInfoMap.clear();
        EvaluationTexts.ConnectionHolder.setConnection(null);
        EvaluationTexts.ConnectionHolder.setLoginToken(null);
    }

    /** The goods HomeFragment sends with its customer-service button. */
    public static JSONObject homeGoods() {
        return ChatManager.getInstance().buildGoodsJson("0", "0", "", "", "", "", "", "");
    }

    /** Calls startChat as HomeFragment.openCustomerService does, from the given activity; returns the intent it started. */
    public static Intent startChat(Activity from, JSONObject goods) {
        // startChat only records an intent on the shadow of from; if no activity was started, that
        // is an error here.
        ChatManager.getInstance().startChat(from, "", SETTING_ID, "客服组名称", goods, "我是erp");
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("startChat started no activity");
        }
        return next;
    }

    /** A plain activity to call startChat from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the chat page with the intent startChat sent and waits until its first keep-alive answer came. */
    public static ActivityController<ChatActivity> openChat(Intent intent) throws Exception {
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // isLoaded was reset to false in freshProcess, so this waits for this page's own first
        // keep-alive answer.
        AppTestSupport.waitFor(() -> ChatActivity.isLoaded);
        return c;
    }

    /** startChat with HomeFragment's goods, then openChat. */
    public static ActivityController<ChatActivity> openChat() throws Exception {
        return openChat(startChat(host(), homeGoods()));
    }

    /** Waits until every request the SDK sent has had its answer, then runs the handlers the answers reached. */
    public static void waitForAnswers() throws Exception {
        NetTaskManager net = NetTaskManager.getInstance();
        // The same lock NetTaskManager guards activeFutures with, so each check of emptiness sees
        // a consistent map.
        Object lock = ReflectionHelpers.getField(net, "lock");
        Map<?, ?> inFlight = ReflectionHelpers.getField(net, "activeFutures");
        AppTestSupport.waitFor(() -> {
            synchronized (lock) {
                return inFlight.isEmpty();
            }
        });
        // Answers post to the main looper, so idling runs their handlers before returning.
        AppTestSupport.idle();
    }

    /** Runs the SDK's timer handler n times, as n seconds would. */
    public static void tick(int seconds) {
        Application app = RuntimeEnvironment.getApplication();
        // A new handler on the KeepAliveTimer singleton; handleMessage is called directly, so n
        // calls run synchronously on the test thread, one per simulated second.
        TimerTickHandler h = new TimerTickHandler(KeepAliveTimer.getInstance(), app);
        for (int i = 0; i < seconds; i++) {
            h.handleMessage(Message.obtain(h, 0));
        }
        AppTestSupport.idle();
    }

    /** Taps an item of the chat page's plus panel: 0 picture, 1 camera, 2 rating. */
    public static void menu(ChatActivity page, int item) {
        // Opens the plus panel only if it is hidden, because clicking btn_plus while it is open
        // could toggle it shut.
        if (page.findViewById(cn.talvirix.sse309.flyjourney.R.id.ll_facechoose).getVisibility() != View.VISIBLE) {
            page.findViewById(cn.talvirix.sse309.flyjourney.R.id.btn_plus).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        View decor = page.getWindow().getDecorView();
        // Robolectric gives views no size, so the decor is laid out at 720×1280; without a layout
        // the grid holds no item views to click.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        ViewGroup pager = (ViewGroup) page.findViewById(cn.talvirix.sse309.flyjourney.R.id.vp_contains);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The first GridView child of the pager holds the items; item is a child index, and an
            // index past its children gives a null child.
            if (pager.getChildAt(i) instanceof android.widget.GridView) {
                ViewGroup grid = (ViewGroup) pager.getChildAt(i);
                grid.getChildAt(item).findViewById(cn.talvirix.sse309.flyjourney.R.id.messageFunctionBtn).performClick();
                return;
            }
        }
        throw new AssertionError("the plus panel shows no items");
    }

    /** The row the chat list shows for a message text (its TextView), or null. */
    public static View row(String text) {
        // Returns the list's direct child that contains the matching TextView, not the TextView
        // itself.
        ViewGroup list = layoutList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = find(list.getChildAt(i), text);
            if (found != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The chat list, laid out tall enough to hold every row. */
    public static ViewGroup layoutList() {
        AppTestSupport.idle();
        ViewGroup list = ChatActivity.chatList;
        // A fixed 720 by 4000 layout, so the list creates views for all its rows and not just
        // those a screen would fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private static View find(View v, String text) {
        // contentEquals compares the CharSequence, whatever its type; the search is depth-first
        // and returns the first match in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void stopTimerThreads() throws InterruptedException {
        // Checked through reflection so that getInstance is only called on an existing timer and
        // never creates one.
        if (ReflectionHelpers.getStaticField(KeepAliveTimer.class, "instance") != null) {
            KeepAliveTimer.getInstance().timerRunning = false;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof TimerThread) {
                ((TimerThread) t).state.timerRunning = false;
                // The interrupt wakes a thread out of its sleep, and join waits up to 2 s for it
                // to see the cleared flag and end.
                t.interrupt();
                t.join(2000);
            }
        }
        AppTestSupport.idle();
        if (ReflectionHelpers.getStaticField(KeepAliveTimer.class, "instance") != null) {
            // Zeroed after the threads have ended, so no thread can change it again and ticks
            // count from zero.
            KeepAliveTimer.getInstance().elapsedSeconds = 0;
        }
    }
}
