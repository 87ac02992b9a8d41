/*
 * Stand-in for the chat's IM server: a served MQTT broker (moquette) on 127.0.0.1, started in this JVM the first
 * time the chat config is served (its port goes into the config's immqttserver), with the room's side on topic
 * "foo": it answers a visitor's roomConnect with LoginReslut and a token of its own, keeps what visitors publish,
 * and sends a message-channel notice when a test calls notifyMessageChannel.
 */
package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class ChatBroker extends AbstractInterceptHandler {

    static final String TOPIC = "foo";

    private static ChatBroker instance;

    private final Server server = new Server();
    private int port;
    /** What visitors published on the topic, in order (JSON text). */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** The token given to each session id that connected. */
    private final List<String[]> logins = Collections.synchronizedList(new ArrayList<String[]>());

    private ChatBroker() {
    }

    /** Starts the broker once per class loader; returns its port, or -1 if it could not start. */
    public static synchronized int start() {
        if (instance == null) {
            ChatBroker b = new ChatBroker();
            try {
                Properties p = new Properties();
                try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                    b.port = s.getLocalPort();
                }
                p.setProperty("host", "127.0.0.1");
                p.setProperty("port", String.valueOf(b.port));
                p.setProperty("websocket_port", "disabled");
                p.setProperty("allow_anonymous", "true");
                p.setProperty("allow_zero_byte_client_id", "true");
                p.setProperty("persistence_enabled", "false");
                p.setProperty("data_path", Files.createTempDirectory("chat-broker").toString());
                p.setProperty("telemetry_enabled", "false");
                p.setProperty("netty.epoll", "false");
                b.server.startServer(new MemoryConfig(p), Collections.singletonList(b));
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            instance = b;
        }
        return instance.port;
    }

    /** The broker of this class loader (starts it if needed). */
    public static ChatBroker get() {
        start();
        return instance;
    }

    /** What visitors published, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The token the room gave to a session id, or null. */
    public String tokenOf(String sessionId) {
        synchronized (logins) {
            for (String[] l : logins) {
                if (l[0].equals(sessionId)) {
                    return l[1];
                }
            }
        }
        return null;
    }

    /** Tells the visitors of a session that a sender has a new message with this sequence number. */
    public void notifyMessageChannel(String sessionId, String senderId, int seq) throws Exception {
        // params[2] is a list whose entries from index 2 on are [?, sender, seq]
        JSONArray channel = new JSONArray().put("").put("").put(new JSONArray().put("").put(senderId).put(seq));
        publish(new JSONObject().put("method", "remoteNotifyMessageChannel")
                .put("params", new JSONArray().put(sessionId).put("").put(channel.toString())).toString());
    }

    @Override
    public String getID() {
        return "chat-room";
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        try {
            if (!TOPIC.equals(msg.getTopicName()) || "chat-room".equals(msg.getClientID())) {
                return;
            }
            byte[] b = new byte[msg.getPayload().readableBytes()];
            msg.getPayload().getBytes(msg.getPayload().readerIndex(), b);
            String text = new String(b, StandardCharsets.UTF_8);
            received.add(text);
            JSONObject json = new JSONObject(text);
            if ("roomConnect".equals(json.optString("method"))) {
                String sessionId = json.getJSONArray("params").optString(0);
                String token = "im" + Long.toHexString(System.nanoTime());
                logins.add(new String[]{sessionId, token});
                publish(new JSONObject().put("method", "LoginReslut")
                        .put("params", new JSONArray().put(true).put(sessionId).put(token)).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            msg.getPayload().release();
        }
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        error.printStackTrace();
    }

    private void publish(String json) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(TOPIC).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)).build(), "chat-room");
    }
}
