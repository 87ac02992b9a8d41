/*
 * Stand-in for the customer-service chat's servers (the real ones are not reachable from here): the config
 * server (config.example), t2d login, the tchat room (connect, held keep-alive, send, close), the file server
 * (image and voice uploads), the manage server (leave message) and, through ChatBroker, the IM broker.
 * It relays: what a visitor sends is stored and echoed back as sent; what the agent says, whether the agent is
 * online and a rating request come only from a test's own call (the methods below) or from a run's HTTP post to
 * the agent console (http://agent.chat.example/reply?text=..., /rating, /online?on=0|1).
 * The hosts it names in the config reply are reached through the JVM proxy setting like every other host.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatServers {

    static final String CONFIG_HOST = "config.example";
    static final String T2D_URL = "http://t2d.chat.example/t2d/func/t2dstatus.php";
    /** The room; the SDK also polls t1-0, t1-1 and t1-2, and sends to .../httpgo. */
    static final String TCHAT_URL = "http://t1.chat.example/flashgo";
    static final String FILE_SERVER = "http://f.chat.example";
    static final String MANAGE_SERVER = "http://m.chat.example";
    static final String TRAIL_SERVER = "http://tr.chat.example";
    static final String AGENT_HOST = "agent.chat.example";
    /** The longest a keep-alive is held (the SDK asks for timeout=10). */
    static final int HOLD_SECONDS = 10;

    /** One message of a session. */
    public static final class Msg {
        /** "visitor" or "agent". */
        public final String from;
        /** 1 text, 2 picture, 5 rating or goods/erp parameters, 6 voice. */
        public final String type;
        public final String msgid;
        /** The text (type 1), or the XML as sent (type 5). */
        public final String text;
        public final String url;
        public final String sourceUrl;
        public final String length;

        Msg(String from, String type, String msgid, String text, String url, String sourceUrl, String length) {
            this.from = from;
            this.type = type;
            this.msgid = msgid;
            this.text = text;
            this.url = url;
            this.sourceUrl = sourceUrl;
            this.length = length;
        }
    }

    /** A visitor's room connection. */
    public static final class Session {
        public final String clientId;
        public final String token;
        public final String visitorUid;
        public final String agentUid;
        public final String settingId;
        public final List<Msg> messages = new ArrayList<>();
        String rating;
        boolean closed;
        boolean lost;
        int polls;
        int holding;
        long pollGen;
        final List<String> pending = new ArrayList<>();

        Session(String clientId, String token, String[] params) {
            this.clientId = clientId;
            this.token = token;
            this.visitorUid = param(params, 0);
            this.agentUid = param(params, 3);
            this.settingId = param(params, 10);
        }

        private static String param(String[] p, int i) {
            return i < p.length ? p[i] : "";
        }

        /** The rating value the visitor sent, or null. */
        public synchronized String rating() {
            return rating;
        }

        /** Whether the visitor closed the session. */
        public synchronized boolean isClosed() {
            return closed;
        }

        /** The keep-alives the visitor sent so far. */
        public synchronized int polls() {
            return polls;
        }

        /** Whether a keep-alive of the visitor is being held now, with nothing yet to answer it. */
        public synchronized boolean holding() {
            return holding > 0 && pending.isEmpty();
        }

        /** The messages of one sender ("visitor" or "agent") and type ("1" text, "2" picture, "5", "6" voice). */
        public synchronized List<Msg> messages(String from, String type) {
            List<Msg> out = new ArrayList<>();
            for (Msg m : messages) {
                if (m.from.equals(from) && m.type.equals(type)) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    /** A message left while no agent was online. */
    public static final class LeaveMsg {
        public final Map<String, String> fields;

        LeaveMsg(Map<String, String> fields) {
            this.fields = fields;
        }

        public String field(String name) {
            return fields.get(name);
        }
    }

    private static ChatServers instance;

    private final State state;
    private final List<Session> sessions = new ArrayList<>();
    private final List<LeaveMsg> leaveMsgs = new ArrayList<>();
    private boolean agentOnline = true;
    private boolean configUp = true;
    private int configRequests;
    private int counter;

    private ChatServers(State state) {
        this.state = state;
    }

    /** Registers the chat servers' routes (StandIn.start does this once per class loader). */
    static void register(State state) {
        instance = new ChatServers(state);
        final ChatServers c = instance;
        StandIn.addRoute(CONFIG_HOST, "/t2d/func/getflashserver.php", c::config);
        StandIn.addRoute(host(T2D_URL), "/", c::t2d);
        String room = host(TCHAT_URL);
        String label = room.substring(0, room.indexOf('.'));
        for (String h : new String[]{room, room.replace(label, label + "-0"), room.replace(label, label + "-1"),
                room.replace(label, label + "-2")}) {
            StandIn.addRoute(h, "/flashgo", c::room);
        }
        StandIn.addRoute(room, "/httpgo", c::httpgo);
        StandIn.addRoute(host(FILE_SERVER), "/imageupload.php", c::upload);
        StandIn.addRoute(host(MANAGE_SERVER), "/queryservice.php", c::leaveMsg);
        StandIn.addRoute(AGENT_HOST, "/", c::console);
    }

    /** The chat servers of this class loader (starts the stand-in if needed). */
    public static ChatServers get() {
        StandIn.start();
        return instance;
    }

    private static String host(String url) {
        String h = url.substring(url.indexOf("//") + 2);
        int slash = h.indexOf('/');
        return slash < 0 ? h : h.substring(0, slash);
    }

    // ---------------------------------------------------------------- the test's and the run's side

    /** Back to the start: no sessions, no left messages, the agent online, the config server up. */
    public synchronized void reset() {
        for (Session s : sessions) {
            synchronized (s) {
                s.closed = true;
                s.notifyAll();
            }
        }
        sessions.clear();
        leaveMsgs.clear();
        agentOnline = true;
        configUp = true;
        configRequests = 0;
    }

    /** The agent says these texts to the latest open session, all in one keep-alive answer. */
    public void agentSays(String... texts) {
        Session s = lastSession();
        if (s == null) {
            throw new IllegalStateException("no visitor is connected");
        }
        List<Msg> said = new ArrayList<>();
        for (String text : texts) {
            said.add(new Msg("agent", "1", String.format("a%08d", nextId()), text, null, null, null));
        }
        synchronized (s) {
            for (Msg m : said) {
                s.messages.add(m);
                s.pending.add(remoteSendMessage(s.agentUid, agentName(), m.msgid, "1", "", m.text));
            }
            s.notifyAll();
        }
    }

    /** The agent asks the visitor of the latest open session to rate the service. */
    public void agentAsksForRating() {
        queue(lastSession(), callback("remoteRequestEvalute", "\"\""));
    }

    public synchronized void setAgentOnline(boolean online) {
        agentOnline = online;
    }

    /** Takes the config server down (it answers 503) or brings it back. */
    public synchronized void setConfigServerUp(boolean up) {
        configUp = up;
    }

    /** The room forgets its sessions, as after a restart: their keep-alives and sends are refused. */
    public synchronized void dropSessions() {
        for (Session s : sessions) {
            synchronized (s) {
                s.lost = true;
                s.notifyAll();
            }
        }
        sessions.clear();
    }

    public synchronized int configRequests() {
        return configRequests;
    }

    /** The latest session that is still open, or null. */
    public synchronized Session lastSession() {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (!sessions.get(i).closed) {
                return sessions.get(i);
            }
        }
        return null;
    }

    public synchronized List<LeaveMsg> leaveMessages() {
        return new ArrayList<>(leaveMsgs);
    }

    private synchronized int nextId() {
        return ++counter;
    }

    private static String agentName() {
        return "在线客服";
    }

    // ---------------------------------------------------------------- config

    private void config(StandIn.Request req, StandIn.Reply reply) throws Exception {
        boolean up;
        synchronized (this) {
            configRequests++;
            up = configUp;
        }
        if (!up || req.field("siteid") == null || req.field("siteid").isEmpty()) {
            reply.send(up ? 400 : 503, "text/plain", new byte[0]);
            return;
        }
        int port = ChatBroker.start();
        String im = port > 0 ? "<immqttserver><![CDATA[tcp://127.0.0.1:" + port + ";]]></immqttserver>\n" : "";
        reply.text("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<flashserver>\n"
                + "<history><![CDATA[" + MANAGE_SERVER + "]]></history>\n"
                + "<t2dstatus>" + T2D_URL + "</t2dstatus>\n"
                + "<tchatgourl>" + TCHAT_URL + "</tchatgourl>\n"
                + "<fileserver>" + FILE_SERVER + "</fileserver>\n"
                + "<manageserver><![CDATA[" + MANAGE_SERVER + "]]></manageserver>\n"
                + "<trailserver><![CDATA[" + TRAIL_SERVER + "]]></trailserver>\n"
                + im + "</flashserver>\n");
    }

    // ---------------------------------------------------------------- t2d login

    private void t2d(StandIn.Request req, StandIn.Reply reply) throws Exception {
        if (!"requestchat".equals(req.field("query"))) {
            reply.send(404, "text/plain", new byte[0]);
            return;
        }
        String settingId = req.field("settingid") == null ? "" : req.field("settingid");
        boolean online;
        synchronized (this) {
            online = agentOnline;
        }
        // the group's agent; status 1 while online, 0 (leave a message) while not
        String agent = settingId.replaceAll("[^A-Za-z0-9]", "") + "_T2D_1";
        String cb = req.field("callbackname") == null ? "t2dstatus" : req.field("callbackname");
        reply.text(cb + "({'status':" + (online ? 1 : 0) + ",'userid':'" + agent + "','username':'" + agentName()
                + "','nickname':'','usericon':'','sex':'','age':''});");
    }

    // ---------------------------------------------------------------- the room: connect and keep-alive

    private void room(StandIn.Request req, StandIn.Reply reply) throws Exception {
        if (!"roomconnect".equals(req.field("action"))) {
            reply.send(404, "text/plain", new byte[0]);
            return;
        }
        String[] params = String.valueOf(req.field("params")).split(",", -1);
        if ("conn".equals(req.field("ac"))) {
            boolean online;
            Session s;
            synchronized (this) {
                online = agentOnline;
                int n = nextId();
                s = new Session("c" + n, "tk" + Long.toHexString(System.nanoTime()) + n, params);
                if (online) {
                    sessions.add(s);
                    // the agent enters the new session: the first keep-alive answers at once
                    s.pending.add(callback("remoteNotifyUserEnter", "\"\",{\"userid\":\"" + s.agentUid
                            + "\",\"username\":\"" + agentName() + "\"}"));
                }
            }
            reply.text(callback("LoginResult", "true,\"" + s.clientId + "\",{\"connectable\":\"" + online + "\"},\""
                    + s.token + "\""));
            return;
        }
        if (!"kalive".equals(req.field("ac"))) {
            reply.send(404, "text/plain", new byte[0]);
            return;
        }
        Session s = session(req.field("clientid"));
        String token = params.length > 2 ? params[2] : "";
        if (s == null || !s.token.equals(token)) {
            // not a session of this room (it restarted): the visitor has to connect again
            reply.text(callback("LoginResult", "false"));
            return;
        }
        int timeout = Math.max(1, Math.min(HOLD_SECONDS, req.intField("timeout", HOLD_SECONDS)));
        String body = null;
        int status = 200;
        synchronized (s) {
            long gen = ++s.pollGen;
            s.polls++;
            s.notifyAll();
            long end = System.currentTimeMillis() + timeout * 1000L;
            s.holding++;
            try {
                while (s.pending.isEmpty() && !s.closed && !s.lost && s.pollGen == gen) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    s.wait(left);
                }
            } finally {
                s.holding--;
            }
            if (s.pollGen != gen || s.closed) {
                // a newer keep-alive took over, or the session was closed: this one ends here
                status = s.closed ? 410 : 409;
            } else if (s.lost) {
                body = callback("LoginResult", "false");
            } else if (s.pending.isEmpty()) {
                body = callback("remoteKeepAlive", "\"\"");
            } else {
                StringBuilder sb = new StringBuilder();
                for (String p : s.pending) {
                    sb.append(p);
                }
                s.pending.clear();
                body = sb.toString();
            }
        }
        if (body == null) {
            reply.send(status, "text/plain", new byte[0]);
        } else {
            reply.text(body);
        }
    }

    // ---------------------------------------------------------------- send and close

    private void httpgo(StandIn.Request req, StandIn.Reply reply) throws Exception {
        if ("TCHAT".equals(req.field("from"))) {
            Session s = session(req.field("cid"));
            if (s != null) {
                synchronized (s) {
                    s.closed = true;
                    s.notifyAll();
                }
            }
            reply.text(callback(null, String.valueOf(s != null)));
            return;
        }
        if (!"remoteSendMessage".equals(req.field("action"))) {
            reply.send(404, "text/plain", new byte[0]);
            return;
        }
        // the SDK sends its token as clientid and the room's client id as sessionid
        Session s = session(req.field("sessionid"));
        if (s == null || s.closed || !s.token.equals(req.field("clientid"))) {
            reply.send(404, "text/plain", "no such session".getBytes("UTF-8"));
            return;
        }
        String type = String.valueOf(req.field("type"));
        String msg = String.valueOf(req.field("msg"));
        Msg m;
        String echo = null;
        if ("1".equals(type)) {
            String text = msg.replace("&#60;", "<").replace("&#43;", "+");
            m = new Msg("visitor", type, req.field("msgid"), text, null, null, null);
            echo = remoteSendMessage(s.visitorUid, "", m.msgid, type, "", text);
        } else if ("2".equals(type) || "6".equals(type)) {
            Map<String, String> a = attributes(msg);
            m = new Msg("visitor", type, a.get("msgid"), null, a.get("url"), a.get("sourceurl"), a.get("length"));
            String attrs = " url=\"" + nz(m.url) + "\" sourceurl=\"" + nz(m.sourceUrl) + "\""
                    + ("2".equals(type) ? " emotion=\"" + nz(a.get("emotion")) + "\"" : " length=\"" + nz(m.length) + "\"");
            echo = remoteSendMessage(s.visitorUid, "", m.msgid, type, attrs, "");
        } else if ("5".equals(type)) {
            Map<String, String> a = attributes(msg);
            m = new Msg("visitor", type, a.get("msgid"), msg, null, null, null);
            Matcher ev = Pattern.compile("<evaluate>(.*)</evaluate>", Pattern.DOTALL).matcher(msg);
            if (ev.find()) {
                JSONArray items = new JSONArray(ev.group(1));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if ("evaluation".equals(item.optString("name"))) {
                        synchronized (s) {
                            s.rating = item.getJSONObject("value").getString("value");
                        }
                    }
                }
            }
        } else {
            reply.send(400, "text/plain", "unknown message type".getBytes("UTF-8"));
            return;
        }
        synchronized (s) {
            s.messages.add(m);
            if (echo != null) {
                s.pending.add(echo);
                s.notifyAll();
            }
        }
        reply.text(callback(null, "true"));
    }

    // ---------------------------------------------------------------- uploads

    private void upload(StandIn.Request req, StandIn.Reply reply) throws Exception {
        String action = String.valueOf(req.field("action"));
        List<StandIn.Part> files = req.files("userfile");
        if (files.isEmpty() || files.get(0).data.length == 0
                || !("uploadimage".equals(action) || "uploadaudio".equals(action))) {
            reply.send(400, "text/plain", new byte[0]);
            return;
        }
        StandIn.Part p = files.get(0);
        boolean voice = "uploadaudio".equals(action);
        if (voice && !p.filename.toLowerCase().endsWith(".amr")) {
            p = new StandIn.Part(p.name, p.filename + ".amr", p.data);
        }
        State.Img img = state.store("chat", 0, p);
        String url = FILE_SERVER + img.dir + img.ext;
        JSONObject out = new JSONObject();
        if (voice) {
            out.put("type", 3).put("url", url).put("mp3", url).put("size", String.valueOf(p.data.length))
                    .put("extension", "amr").put("length", String.valueOf(amrSeconds(p.data)));
        } else {
            out.put("type", 2).put("url", url).put("oldfile", p.filename).put("size", String.valueOf(p.data.length))
                    .put("extension", img.ext.substring(1)).put("sourceurl", url);
        }
        reply.json(out.toString());
    }

    /** The length in whole seconds of AMR-NB data ("#!AMR\n", then 20 ms frames), 0 if it is not AMR. */
    static int amrSeconds(byte[] data) {
        int[] sizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        String magic = "#!AMR\n";
        if (data.length < magic.length() || !new String(data, 0, magic.length(),
                java.nio.charset.StandardCharsets.ISO_8859_1).equals(magic)) {
            return 0;
        }
        int frames = 0;
        for (int i = magic.length(); i < data.length; frames++) {
            i += 1 + sizes[(data[i] >> 3) & 0x0f];
        }
        return Math.round(frames * 0.02f);
    }

    // ---------------------------------------------------------------- leave message

    private void leaveMsg(StandIn.Request req, StandIn.Reply reply) throws Exception {
        String content = req.field("msg_content");
        if (!"leaveMsg".equals(req.field("t")) || content == null || content.trim().isEmpty()
                || req.field("siteid") == null) {
            reply.send(400, "text/plain", new byte[0]);
            return;
        }
        synchronized (this) {
            leaveMsgs.add(new LeaveMsg(new LinkedHashMap<>(req.fields)));
        }
        reply.json(new JSONObject().put("result", 1).put("id", leaveMessages().size()).toString());
    }

    // ---------------------------------------------------------------- the agent console (runs)

    private void console(StandIn.Request req, StandIn.Reply reply) throws Exception {
        String what = req.path.replaceAll("^/+|/+$", "");
        if (lastSession() == null && !"online".equals(what)) {
            reply.send(409, "text/plain", "no visitor is connected".getBytes("UTF-8"));
            return;
        }
        switch (what) {
            case "reply":
                agentSays(String.valueOf(req.field("text")));
                break;
            case "rating":
                agentAsksForRating();
                break;
            case "online":
                setAgentOnline(!"0".equals(req.field("on")));
                break;
            default:
                reply.send(404, "text/plain", new byte[0]);
                return;
        }
        reply.text("ok");
    }

    // ---------------------------------------------------------------- helpers

    private synchronized Session session(String clientId) {
        for (Session s : sessions) {
            if (s.clientId.equals(clientId)) {
                return s;
            }
        }
        return null;
    }

    private static void queue(Session s, String callback) {
        if (s == null) {
            throw new IllegalStateException("no visitor is connected");
        }
        synchronized (s) {
            s.pending.add(callback);
            s.notifyAll();
        }
    }

    /** try{tchat_callback("type",args);}catch(e){}, or try{tchat_callback(args);}catch(e){} without a type. */
    private static String callback(String type, String args) {
        return "try{tchat_callback(" + (type == null ? "" : "\"" + type + "\",") + args + ");}catch(e){}";
    }

    /** A message of the room: the sender, then <msg type=".." msgid=".." attrs>text</msg> with its quotes escaped. */
    private static String remoteSendMessage(String userId, String userName, String msgid, String type, String attrs,
                                            String text) {
        String sender = new JSONObject(Map.of("userid", userId, "username", userName, "usericon", "")).toString();
        String xml = "<msg type=\"" + type + "\" msgid=\"" + msgid + "\"" + attrs + ">"
                + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</msg>";
        return callback("remoteSendMessage", "\"\",\"\"," + sender.replace(">", "&gt;") + ",\""
                + xml.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
    }

    /** The key="value" attributes of a message's XML (values may lack their closing quote at the end). */
    private static Map<String, String> attributes(String xml) {
        Map<String, String> a = new LinkedHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"<>]*)\"?").matcher(xml);
        while (m.find()) {
            a.putIfAbsent(m.group(1), m.group(2));
        }
        return a;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
