package com.mitenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenia.media.ChatTestSupport;
import com.mitenia.track.ChatManager;
import com.mitenia.xnbase.ChatLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import standin.ChatServers;

@RunWith(RobolectricTestRunner.class)
public class LeaveMsgActivityTest {

    private ChatServers chat;

    @Before
    public void setUp() throws Exception {
        chat = ChatTestSupport.start();
    }

    @Test
    public void withNoAgentOnlineTheVisitorLeavesAMessage() throws Exception {
        // Set before the page opens, so its first status check already sees the agent as offline.
        chat.setAgentOnline(false);
        ChatActivity page = Robolectric.buildActivity(ChatActivity.class,
                ChatTestSupport.startChat(ChatTestSupport.host(), ChatTestSupport.homeGoods())).setup().get();
        TextView tip = (TextView) page.findViewById(R.id.fk_s);
        AppTestSupport.waitFor(() -> "客服不在线，点击这里给我们留言".contentEquals(tip.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.leave_sf).getVisibility());
        assertNull(chat.lastSession());

        // the input panel offers the same while offline
        page.findViewById(R.id.btn_plus).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Confirming the dialog closes it and starts LeaveMsgActivity; reading that intent
        // consumes it, so the tip's intent comes next.
        offer.findViewById(R.id.positiveButton).performClick();
        assertFalse(offer.isShowing());
        assertEquals(LeaveMsgActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        tip.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(LeaveMsgActivity.class.getName(), intent.getComponent().getClassName());
        LeaveMsgActivity form = Robolectric.buildActivity(LeaveMsgActivity.class, intent).setup().get();
        View submit = form.findViewById(R.id.sdk_chat_finsh);
        // Each submit shows a toast for the first failing check: first the empty content, then the
        // seven-digit phone number.
        submit.performClick();
        assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.tv_leavemsg)).setText("想买小米手环，什么时候补货？");
        ((EditText) form.findViewById(R.id.tv_name)).setText("小明");
        ((EditText) form.findViewById(R.id.tv_phone)).setText("1380000");
        submit.performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.tv_phone)).setText("13800000001");
        submit.performClick();

        AppTestSupport.waitFor(form::isFinishing);
        assertEquals("留言提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chat.leaveMessages().size());
        ChatServers.LeaveMsg left = chat.leaveMessages().get(0);
        assertEquals("想买小米手环，什么时候补货？", left.field("msg_content"));
        assertEquals("小明", left.field("msg_name"));
        assertEquals("13800000001", left.field("msg_tel"));
        assertEquals(ChatTestSupport.SITE_ID, left.field("siteid"));
        // myuid is the SDK's own user id, while destuid is the login manager's user id, which
        // carries "_T2D_".
        assertEquals(ChatManager.getInstance().info.getUserId(), left.field("myuid"));
        assertEquals(ChatLoginManager.userId, left.field("destuid"));
        assertTrue(left.field("destuid").contains("_T2D_"));
    }
}
