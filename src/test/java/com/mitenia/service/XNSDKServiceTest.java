package com.mitenia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mitenia.media.ChatTestSupport;
import com.mitenia.media.EvaluationTexts;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.track.ChatManager;
import com.mitenia.xnbase.ImConnector;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import standin.ChatBroker;

@RunWith(RobolectricTestRunner.class)
public class XNSDKServiceTest {

    @Test
    public void connectsToTheImBrokerAndHandlesWhatItSends() throws Exception {
        ChatTestSupport.start();
        Activity host = ChatTestSupport.host();
        Intent chatPage = ChatTestSupport.startChat(host, ChatTestSupport.homeGoods());
        // This takes the intent that startChat queued on the host, so that the service can be run
        // below with that same intent.
        Intent service = shadowOf(host).getNextStartedService();
        assertEquals(XNSDKService.class.getName(), service.getComponent().getClassName());
        // the config the chat page fetches names the broker; then the service started by startChat runs
        ChatTestSupport.openChat(chatPage);
        // startCommand(0, 1) is called after create, as the system would call it, with no flags
        // and start id 1.
        Robolectric.buildService(XNSDKService.class, service).create().startCommand(0, 1);

        ChatBroker broker = ChatBroker.get();
        String sid = ChatManager.getInstance().info.getSessionId();
        // This waits until the broker holds a token for this session that equals the login token
        // EvaluationTexts.ConnectionHolder keeps, which shows the service has logged in to the
        // broker.
        AppTestSupport.waitFor(() -> broker.tokenOf(sid) != null
                && broker.tokenOf(sid).equals(EvaluationTexts.ConnectionHolder.getLoginToken()));
        assertTrue(KeepAliveTimer.getInstance().mqEnabled);
        // The first message the broker received is the room connect, a JSON object whose params
        // array carries the site id at index 7 and the setting id at index 11.
        JSONObject roomConnect = new JSONObject(broker.received().get(0));
        assertEquals(ChatTestSupport.SITE_ID, roomConnect.getJSONArray("params").getString(7));
        assertEquals(ChatTestSupport.SETTING_ID, roomConnect.getJSONArray("params").getString(11));

        // a new-message notice from the agent is taken; the IM keep-alive goes every 180 s with the token
        broker.notifyMessageChannel(sid, "YOURKEFUSETTINGID_T2D_1", 7);
        // lastSeq is private, so it is read by reflection; it must reach 7, the sequence number
        // the notice carried.
        AppTestSupport.waitFor(() -> (int) ReflectionHelpers.getField(ImConnector.getInstance(), "lastSeq") == 7);
        ChatTestSupport.tick(180);
        // The keep-alive must carry the same token the broker handed this session, not just any
        // token.
        AppTestSupport.waitFor(() -> broker.received().stream().anyMatch(m -> m.contains("remoteKeepAlive")
                && m.contains(broker.tokenOf(sid))));
    }

    @Test
    public void aRunningServiceIsNotStartedAgain() throws Exception {
        ChatTestSupport.start();
        Activity host = ChatTestSupport.host();
        // Only the service's ComponentName is filled in, so the shadow ActivityManager lists a
        // running XNSDKService and nothing else.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(host, XNSDKService.class);
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ChatTestSupport.startChat(host, ChatTestSupport.homeGoods());
        // A null here means startChat queued no service intent at all, because the service was
        // already listed as running.
        assertNull(shadowOf(host).getNextStartedService());
    }
}
