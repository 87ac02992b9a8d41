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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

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
            state = new State();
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
                // the JVM's http.proxyPort (as given at its start), else 18089
                int port = Integer.parseInt(System.getProperty("http.proxyPort", "18089"));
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

    private static final class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            Reply reply = new Reply(ex);
            try {
                Request req = new Request(ex);
                for (Route r : routes) {
                    if ((r.host == null || r.host.equalsIgnoreCase(req.host))
                            && req.path.toLowerCase(Locale.ROOT).startsWith(r.prefix)) {
                        r.handler.handle(req, reply);
                        return;
                    }
                }
                if ("GET".equals(ex.getRequestMethod())) {
                    // an uploaded file by its URL, else a placeholder picture
                    byte[] upload = state.uploadAt(req.path);
                    reply.send(200, upload == null ? "image/png" : "application/octet-stream",
                            upload == null ? png(req.path) : upload);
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

    /** One request: host, path, query/form fields and uploaded files. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();

        Request(HttpExchange ex) throws IOException {
            // through the proxy setting the request line holds the whole URL, host included
            URI uri = ex.getRequestURI();
            host = String.valueOf(uri.getHost());
            path = uri.getPath();
            parseUrlEncoded(uri.getRawQuery());
            // ISO-8859-1 keeps every byte as one char
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data; boundary=")) {
                parseMultipart(body, type.substring(type.indexOf('=') + 1));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(body);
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
            return State.all(files, p -> p.name.equals(name));
        }

        private void parseUrlEncoded(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** Each part: "--boundary\r\n", its header lines, an empty line, the content, "\r\n". */
        private void parseMultipart(String body, String boundary) {
            for (String part : ("\r\n" + body).split(Pattern.quote("\r\n--" + boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                String head = headEnd < 0 ? "" : utf8(part.substring(0, headEnd));
                Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head);
                Matcher filename = Pattern.compile("; filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue; // before the first part, or after the last
                }
                String content = part.substring(headEnd + 4);
                if (filename.find()) {
                    files.add(new Part(name.group(1), filename.group(1), content.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    fields.put(name.group(1), utf8(content));
                }
            }
        }

        private static String utf8(String bytes) {
            return new String(bytes.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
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

        public void text(String text) throws IOException {
            send(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A plain PNG of one colour: the size is the _N before the extension (ImageBean's URL), else 240;
     * the colour follows the path, so different images look different.
     */
    static byte[] png(String path) throws IOException {
        int size = 240;
        Matcher m = Pattern.compile("_(\\d{1,4})\\.[A-Za-z]+$").matcher(path);
        if (m.find()) {
            size = Math.max(16, Math.min(720, Integer.parseInt(m.group(1))));
        }
        int h = path.replaceAll("_\\d+(\\.[A-Za-z]+)$", "$1").hashCode();
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, 0x505050 + (h & 0x7f7f7f));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
