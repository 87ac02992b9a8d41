package com.mitenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mitenia.media.ChatTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import standin.ChatServers;

@RunWith(RobolectricTestRunner.class)
public class ValuationActivityTest {

    private ChatServers chat;

    @Before
    public void setUp() throws Exception {
        chat = ChatTestSupport.start();
    }

    @Test
    public void visitorRatesTheAgentOnceTheAgentHasAnswered() throws Exception {
        ChatActivity page = ChatTestSupport.openChat().get();
        ChatTestSupport.menu(page, 2);
        // Before any agent answer, item 2 only toasts and starts nothing.
        assertEquals("客服回复后才能评价", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        chat.agentSays("还有什么可以帮您？");
        AppTestSupport.waitFor(() -> ChatActivity.valuationAllowed);
        ChatTestSupport.menu(page, 2);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ValuationActivity.class.getName(), intent.getComponent().getClassName());
        ValuationActivity rate = Robolectric.buildActivity(ValuationActivity.class, intent).setup().get();
        // The displeasure choice is submitted as "2" in the session's rating.
        rate.findViewById(R.id.re_displeasure).performClick();
        rate.findViewById(R.id.sdk_define).performClick();
        assertTrue(rate.isFinishing());

        ChatServers.Session s = chat.lastSession();
        AppTestSupport.waitFor(() -> "2".equals(s.rating()));
        assertNotNull(ChatTestSupport.row("您已提交评价，谢谢"));
    }

    @Test
    public void agentsRequestOpensTheRating() throws Exception {
        ChatActivity page = ChatTestSupport.openChat().get();
        chat.agentAsksForRating();
        // Each poll consumes one started intent, so earlier intents are drained until the rating
        // activity's intent shows up or the wait runs out.
        AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            return next != null && ValuationActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
