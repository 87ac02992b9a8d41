/*
 * Tests ChatActivity and its chat SDK against ChatServers. Covered are opening the chat from the
 * home tab, sending and receiving text, retrying after a dropped session, history on reopening,
 * and closing an idle session. Also covered are the goods header and the retries of the config
 * request. Time-driven behaviour is pushed forward with ChatTestSupport.tick, and work on other
 * threads is awaited with AppTestSupport.waitFor. The message list is the static
 * ChatActivity.chatMessages, so it always reflects the page opened last. Send statuses are read as
 * strings: "0" right after sending, "1" once the server has the message, and "2" on failure.
 */
package com.mitenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenia.media.ChatTestSupport;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.PrefsStore;
import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import standin.ChatServers;

/**
 * Each test gets a fresh ChatServers from ChatTestSupport.start(), so session and request counts
 * start from zero.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Records the config requests, the sessions and the messages each session received, so the
     * asserts can see what the SDK actually sent.
     */
    private ChatServers chat;

    @Before
    public void setUp() throws Exception {
        chat = ChatTestSupport.start();
    }

    @Test
    public void homeCustomerServiceButtonOpensTheChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        // The customer service button on the home tab must start ChatActivity. That intent is then
        // used to open the chat page.
        main.findViewById(R.id.home_fragment_kefu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity page = ChatTestSupport.openChat(intent).get();

        // config, t2d login and connect reached the stand-in; its keep-alive answer enabled the page
        ChatServers.Session s = chat.lastSession();
        // Opening the chat made one config request. The session that followed carries the user id
        // from ChatManager, the setting id, and a client id that was also saved under "clientid".
        // No goods were passed, so the goods header stays hidden.
        assertEquals(1, chat.configRequests());
        assertEquals(ChatManager.getInstance().info.getUserId(), s.visitorUid);
        assertEquals(ChatTestSupport.SETTING_ID, s.settingId);
        assertEquals(s.clientId, new PrefsStore(page).getValue("clientid"));
        assertEquals(View.GONE, page.findViewById(R.id.fl_showgoods).getVisibility());
        // the held keep-alive: the next one waits at the room; the erp info HomeFragment gives reaches the agent
        AppTestSupport.waitFor(() -> s.polls() >= 2 && s.holding());
        AppTestSupport.waitFor(() -> has(s.messages("visitor", "5"), "我是erp"));
    }

    @Test
    public void visitorTextIsSentAndAgentReplyShows() throws Exception {
        ChatActivity page = ChatTestSupport.openChat().get();
        ((EditText) page.findViewById(R.id.et_sendmessage)).setText("请问什么时候发货？");
        page.findViewById(R.id.btn_send).performClick();
        // Right after the click the message is listed with status "0", before the server has
        // answered.
        assertEquals("0", last().getSendStatus());

        ChatServers.Session s = chat.lastSession();
        // The text reaches the session as a visitor message of type "1". Its status then turns to
        // "1", which hides the progress bar and the retry icon.
        AppTestSupport.waitFor(() -> s.messages("visitor", "1").size() == 1);
        assertEquals("请问什么时候发货？", s.messages("visitor", "1").get(0).text);
        AppTestSupport.waitFor(() -> "1".equals(last().getSendStatus()));
        View mine = ChatTestSupport.row("请问什么时候发货？");
        assertEquals(View.GONE, mine.findViewById(R.id.pb_text).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_rt_false).getVisibility());

        // An agent message must appear as its own row in the list.
        chat.agentSays("您好，今天下单明天发货");
        AppTestSupport.waitFor(() -> ChatTestSupport.row("您好，今天下单明天发货") != null);
        View reply = ChatTestSupport.row("您好，今天下单明天发货");
        assertNotNull(reply.findViewById(R.id.tv_chatcontent));

        // copy: a long press on the reply, then the popup's copy button
        reply.findViewById(R.id.tv_chatcontent).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_copytext).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("您好，今天下单明天发货", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void failedSendShowsRetryAndResendsAfterReconnect() throws Exception {
        ChatActivity page = ChatTestSupport.openChat().get();
        ChatServers.Session first = chat.lastSession();
        // Sessions are dropped before the send, so the message fails with status "2". It shows the
        // retry icon and never reaches the first session.
        chat.dropSessions();
        ((EditText) page.findViewById(R.id.et_sendmessage)).setText("在吗？");
        page.findViewById(R.id.btn_send).performClick();

        AppTestSupport.waitFor(() -> "2".equals(last().getSendStatus()));
        View row = ChatTestSupport.row("在吗？");
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_rt_false).getVisibility());
        assertTrue(first.messages("visitor", "1").isEmpty());

        // the room told the keep-alive to log in again: six seconds later the SDK reconnects
        AppTestSupport.waitFor(() -> KeepAliveTimer.getInstance().loginEnabled);
        ChatTestSupport.tick(6);
        AppTestSupport.waitFor(() -> chat.lastSession() != null && chat.lastSession().holding());
        ChatServers.Session second = chat.lastSession();

        // Tapping the retry icon resends the same text, which now reaches the second session, and
        // the icon is hidden once the status is "1".
        ChatTestSupport.row("在吗？").findViewById(R.id.iv_rt_false).performClick();
        AppTestSupport.waitFor(() -> second.messages("visitor", "1").size() == 1);
        assertEquals("在吗？", second.messages("visitor", "1").get(0).text);
        AppTestSupport.waitFor(() -> "1".equals(last().getSendStatus()));
        assertEquals(View.GONE, ChatTestSupport.row("在吗？").findViewById(R.id.iv_rt_false).getVisibility());
    }

    @Test
    public void historyShowsOnReopeningWithWhatCameWhileAway() throws Exception {
        ActivityController<ChatActivity> c = ChatTestSupport.openChat();
        ChatActivity page = c.get();
        ((EditText) page.findViewById(R.id.et_sendmessage)).setText("我的订单还没到");
        page.findViewById(R.id.btn_send).performClick();
        AppTestSupport.waitFor(() -> "1".equals(last().getSendStatus()));
        ChatServers.Session s = chat.lastSession();

        // the visitor leaves; the agent answers 21 times in one keep-alive while the page is away
        page.findViewById(R.id.sdk_chat_finsh).performClick();
        assertTrue(page.isFinishing());
        c.pause().stop().destroy();
        // Builds 21 answers, from "回复1" up to "回复21".
        String[] answers = new String[21];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = "回复" + (i + 1);
        }
        int polls = s.polls();
        chat.agentSays(answers);
        // A new poll that is held again means the batch of answers was delivered while the page
        // was away.
        AppTestSupport.waitFor(() -> s.polls() > polls && s.holding());

        // reopened: the latest 20 from the SDK's database; pulling the list down brings the rest
        ChatTestSupport.openChat();
        assertTrue(s.isClosed());
        assertEquals(20, ChatActivity.chatMessages.size());
        assertNull(ChatTestSupport.row("我的订单还没到"));
        assertNotNull(ChatTestSupport.row("回复21"));
        pullDown(ChatTestSupport.layoutList());
        assertEquals(22, ChatActivity.chatMessages.size());
        assertEquals("我的订单还没到", ChatActivity.chatMessages.get(0).getText());
        assertNotNull(ChatTestSupport.row("我的订单还没到"));
    }

    /**
     * Sends a touch drag straight down at x 300, from y 100 to y 700, so the list sees a pull from
     * its top. Each event is recycled after dispatch, and the idle lets the load it triggers
     * finish.
     */
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}};
        for (int[] step : steps) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 300, step[1], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        AppTestSupport.idle();
    }

    @Test
    public void leavingTheChatClosesTheSessionAfterFiveIdleMinutes() throws Exception {
        ActivityController<ChatActivity> c = ChatTestSupport.openChat();
        ChatServers.Session s = chat.lastSession();
        c.get().findViewById(R.id.sdk_chat_finsh).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();

        // After 300 ticked seconds the session is still open. One more second closes it and clears
        // the saved "clientid" to an empty string.
        ChatTestSupport.tick(300);
        assertFalse(s.isClosed());
        ChatTestSupport.tick(1);
        AppTestSupport.waitFor(s::isClosed);
        assertEquals("", new PrefsStore(RuntimeEnvironment.getApplication()).getValue("clientid"));
    }

    @Test
    public void goodsHeaderShowsTheGoodsAndTheAgentGetsItsLink() throws Exception {
        // Goods JSON passed at start shows the header with the goods' name and price. The goods'
        // show link is sent to the agent as a visitor message of type "5".
        ChatActivity page = ChatTestSupport.openChat(ChatTestSupport.startChat(ChatTestSupport.host(),
                ChatManager.getInstance().buildGoodsJson("3", "2", "8", "小米手环", "199.00",
                        "http://img.example/p8.jpg", "http://shop.example/goods/8",
                        "http://shop.example/goods/8/show"))).get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_showgoods).getVisibility());
        assertEquals("小米手环", ((TextView) page.findViewById(R.id.tv_goodsname)).getText().toString());
        assertEquals("199.00", ((TextView) page.findViewById(R.id.tv_goodsprice)).getText().toString());
        ChatServers.Session s = chat.lastSession();
        AppTestSupport.waitFor(() -> has(s.messages("visitor", "5"), "http://shop.example/goods/8/show"));
    }

    @Test
    public void configIsFetchedAgainEveryFiveSecondsUntilItComes() throws Exception {
        // With the config server down, the first request fails and polling is enabled. Each five
        // ticked seconds makes one more request, so the third request, made after the server is
        // back up, loads the page.
        chat.setConfigServerUp(false);
        Robolectric.buildActivity(ChatActivity.class,
                ChatTestSupport.startChat(ChatTestSupport.host(), ChatTestSupport.homeGoods())).setup();
        AppTestSupport.waitFor(() -> chat.configRequests() == 1 && KeepAliveTimer.getInstance().pollEnabled);
        ChatTestSupport.tick(5);
        AppTestSupport.waitFor(() -> chat.configRequests() == 2);
        chat.setConfigServerUp(true);
        ChatTestSupport.tick(5);
        AppTestSupport.waitFor(() -> ChatActivity.isLoaded);
        assertEquals(3, chat.configRequests());
    }

    @Test
    public void configFailureIsReportedAfterThreeRetries() throws Exception {
        // Three retries, five seconds apart, bring the requests to 4. waitForAnswers lets the
        // fourth failure be handled before the clock moves again, so no toast shows yet.
        chat.setConfigServerUp(false);
        Robolectric.buildActivity(ChatActivity.class,
                ChatTestSupport.startChat(ChatTestSupport.host(), ChatTestSupport.homeGoods())).setup();
        AppTestSupport.waitFor(() -> chat.configRequests() == 1 && KeepAliveTimer.getInstance().pollEnabled);
        for (int retry = 1; retry <= 3; retry++) {
            ChatTestSupport.tick(5);
            final int n = retry + 1;
            AppTestSupport.waitFor(() -> chat.configRequests() == n);
        }
        // the last retry's failure is taken before the next five seconds give up
        ChatTestSupport.waitForAnswers();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The next five seconds give up: the failure toast shows, polling stops, and ten more
        // seconds make no further request.
        ChatTestSupport.tick(5);
        assertEquals("获取客服服务器失败", ShadowToast.getTextOfLatestToast());
        assertFalse(KeepAliveTimer.getInstance().pollEnabled);
        ChatTestSupport.tick(10);
        assertEquals(4, chat.configRequests());
        assertFalse(ChatActivity.isLoaded);
    }

    /**
     * Messages with null text are skipped, and a partial match is enough, since the erp info and
     * the goods link are embedded in larger texts.
     */
    private static boolean has(List<ChatServers.Msg> msgs, String part) {
        for (ChatServers.Msg m : msgs) {
            if (m.text != null && m.text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the newest message of the page opened last. It throws if the list is empty, so it is
     * only called after a send.
     */
    private static ChatMessage last() {
        List<ChatMessage> rows = ChatActivity.chatMessages;
        return rows.get(rows.size() - 1);
    }
}
