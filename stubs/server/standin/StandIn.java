/*
 * Stand-in for the app's backend and chat servers (the real ones are not reachable from here).
 * One HTTP server on 127.0.0.1 at the JVM's http.proxyPort (default 18089). The JVM proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>) sends every plain-http request of the app, whatever
 * host its URL names, to this server in absolute form; routes are chosen by Host + path.
 * Started in-process by the tests and by the start (StandIn.start()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandIn {

    /** Handles one request of a route. */
    public interface Handler {
        void handle(Request req, Reply reply) throws Exception;
    }

    /** A route: host (null = any host) and path prefix (lower case comparison). */
    private static final class Route {
        final String host;
        final String prefix;
        final Handler handler;

        Route(String host, String prefix, Handler handler) {
            this.host = host;
            this.prefix = prefix.toLowerCase(Locale.ROOT);
            this.handler = handler;
        }
    }

    /** Keys under which the one server of the JVM is kept (each Robolectric sandbox loads this class anew). */
    private static final String SERVER_KEY = "standin.server";
    private static final String HANDLER_KEY = "standin.handler";

    private static final List<Route> routes = new ArrayList<>();
    private static HttpHandler handler;
    private static State state;

    private StandIn() {
    }

    /**
     * Starts the server (once per JVM) and makes this class loader's routes and state the ones it serves.
     * Idempotent. Returns the port.
     */
    public static synchronized int start() {
        if (handler == null) {
            state = State.load();
            Backend backend = new Backend(state);
            addRoute(null, Backend.PREFIX, backend);
            addRoute(null, "/iShow/", backend);
            // the chat servers: config, t2d login, the room, uploads, leave message, the agent console
            ChatServers.register(state);
            handler = new Dispatcher();
        }
        synchronized (System.getProperties()) {
            HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
            if (server == null) {
                int port = port();
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                } catch (IOException e) {
                    throw new IllegalStateException("stand-in: port " + port + " is taken", e);
                }
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.getProperties().put(SERVER_KEY, server);
            }
            if (System.getProperties().get(HANDLER_KEY) != handler) {
                if (System.getProperties().get(HANDLER_KEY) != null) {
                    server.removeContext("/");
                }
                server.createContext("/", handler);
                System.getProperties().put(HANDLER_KEY, handler);
            }
            return server.getAddress().getPort();
        }
    }

    /** The port to listen on: the JVM's http.proxyPort (as given at its start), else 18089. */
    public static int port() {
        return Integer.parseInt(System.getProperty("http.proxyPort", "18089"));
    }

    /** The backend's state (starts the server if needed). */
    public static synchronized State state() {
        start();
        return state;
    }

    /** Puts the backend's state back to the seed. */
    public static synchronized void reset() {
        start();
        state.reseed();
        ChatServers.get().reset();
    }

    /** Adds a route; the first route whose host and path prefix match takes the request. */
    public static synchronized void addRoute(String host, String pathPrefix, Handler h) {
        routes.add(new Route(host, pathPrefix, h));
    }

    private static synchronized List<Route> routes() {
        return new ArrayList<>(routes);
    }

    private static final class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            Reply reply = new Reply(ex);
            try {
                Request req = new Request(ex);
                for (Route r : routes()) {
                    if ((r.host == null || r.host.equalsIgnoreCase(req.host))
                            && req.path.toLowerCase(Locale.ROOT).startsWith(r.prefix)) {
                        r.handler.handle(req, reply);
                        return;
                    }
                }
                if ("GET".equals(req.method)) {
                    Static.serve(req, reply, state);
                } else {
                    reply.send(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!reply.sent) {
                    reply.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            } finally {
                ex.close();
            }
        }
    }

    /** One request: method, host, path, query/form fields and uploaded files. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        public final byte[] body;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String h = uri.getHost();
            if (h == null) {
                h = ex.getRequestHeaders().getFirst("Host");
                if (h == null) {
                    h = "";
                }
                int colon = h.lastIndexOf(':');
                if (colon > 0 && h.indexOf(']') < colon) {
                    h = h.substring(0, colon);
                }
            }
            host = h;
            path = uri.getRawPath() == null ? "/" : uri.getPath();
            query = uri.getRawQuery();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
            body = readAll(ex.getRequestBody());
            parseUrlEncoded(query);
            String type = headers.getOrDefault("content-type", "");
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(type);
            } else if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1));
            }
        }

        /** A form field, or null. */
        public String field(String name) {
            return fields.get(name);
        }

        public int intField(String name, int dflt) {
            String v = fields.get(name);
            try {
                return v == null ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The uploaded files of a field name. */
        public List<Part> files(String name) {
            List<Part> out = new ArrayList<>();
            for (Part p : files) {
                if (p.name.equals(name)) {
                    out.add(p);
                }
            }
            return out;
        }

        private void parseUrlEncoded(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(String contentType) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = p.substring(9);
                    if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                        boundary = boundary.substring(1, boundary.length() - 1);
                    }
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int at = indexOf(data, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                    break; // closing delimiter
                }
                int next = indexOf(data, delim, start);
                if (next < 0) {
                    break;
                }
                // skip the rest of the delimiter line
                int lineEnd = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (lineEnd < 0 || lineEnd > next) {
                    break;
                }
                int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
                String head;
                int contentStart;
                if (headEnd < 0 || headEnd > next) {
                    head = new String(data, lineEnd + 2, Math.max(0, next - lineEnd - 2), StandardCharsets.UTF_8);
                    contentStart = next;
                } else {
                    head = new String(data, lineEnd + 2, headEnd - lineEnd - 2, StandardCharsets.UTF_8);
                    contentStart = headEnd + 4;
                }
                byte[] content = new byte[next - contentStart];
                System.arraycopy(data, contentStart, content, 0, content.length);
                String name = param(head, "name");
                String filename = param(head, "filename");
                if (name != null) {
                    if (filename != null) {
                        files.add(new Part(name, filename, content));
                    } else {
                        fields.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        /** The value of name="..." in a part's Content-Disposition header. */
        private static String param(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    continue;
                }
                for (String p : line.substring(20).split(";")) {
                    p = p.trim();
                    if (p.startsWith(key + "=")) {
                        String v = p.substring(key.length() + 1);
                        if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                            v = v.substring(1, v.length() - 1);
                        }
                        return v;
                    }
                }
            }
            return null;
        }
    }

    /** An uploaded file part. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    /** The answer to one request. */
    public static final class Reply {
        private final HttpExchange ex;
        boolean sent;

        Reply(HttpExchange ex) {
            this.ex = ex;
        }

        public void send(int status, String contentType, byte[] data) throws IOException {
            if (sent) {
                return;
            }
            sent = true;
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data);
                }
            }
        }

        public void json(String json) throws IOException {
            send(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public void html(String html) throws IOException {
            send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public void text(String text) throws IOException {
            send(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GETs that no route takes: HTML pages under /page/, uploaded files by their URL, else a placeholder PNG. */
    static final class Static {
        static void serve(Request req, Reply reply, State state) throws IOException {
            if (req.path.startsWith("/page/")) {
                String html = state == null ? null : state.page(req.path.substring(6));
                if (html == null) {
                    reply.send(404, "text/html; charset=utf-8",
                            "<html><body>没有这个页面</body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply.html(html);
                }
                return;
            }
            byte[] upload = state == null ? null : state.uploadAt(req.path);
            if (upload != null) {
                reply.send(200, "application/octet-stream", upload);
                return;
            }
            reply.send(200, "image/png", png(req.path));
        }
    }

    /**
     * A plain PNG of one colour: the size is the _N before the extension (ImageBean's URL), else 240;
     * the colour follows the path, so different images look different.
     */
    static byte[] png(String path) {
        int size = 240;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d{1,4})\\.[A-Za-z]+$").matcher(path);
        if (m.find()) {
            size = Math.max(16, Math.min(720, Integer.parseInt(m.group(1))));
        }
        int h = path.replaceAll("_\\d+(\\.[A-Za-z]+)$", "$1").hashCode();
        int r = 80 + ((h >> 16) & 0x7f), g = 80 + ((h >> 8) & 0x7f), b = 80 + (h & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, size);
            writeInt(ihdr, size);
            ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
