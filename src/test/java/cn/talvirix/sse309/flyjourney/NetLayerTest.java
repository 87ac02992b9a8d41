/*
 * Checks the app's network layer against a local HttpServer that records the path and body of the
 * last request and answers with whatever body and status the test has set. setUp sends the JVM's
 * HTTP proxy to that server, so the app's requests land there, and tearDown puts the earlier port
 * back. post runs a PostQueryTask and lets the app go idle until its callback has fired. The tests
 * cover when the session token is sent, a reply that starts with a byte order mark, replies that
 * end in a null result, and how image URLs follow the configured host.
 */
package cn.talvirix.sse309.flyjourney;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.LoginRequest;
import cn.talvirix.sse309.flyjourney.request.ProductListRequest;

/** The session token, the POST transport and the replies the stand-in never sends (a BOM, bad JSON, a 500). */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private HttpServer server;
    private String oldPort;
    /**
     * The reply the handler sends; volatile because the server's own thread reads these while the
     * test thread sets them between posts.
     */
    private volatile String body = "";
    private volatile int status = 200;
    /**
     * The body and path of the last request, written on the server thread and read by the test
     * after post returns.
     */
    private volatile String received;
    private volatile String path;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // only the app's interface: images and chat requests of other tests' threads get a 404
        server.createContext("/xueFei/", (HttpExchange ex) -> {
            path = ex.getRequestURI().getPath();
            // With \A as the delimiter, next() returns the whole body as one token, so the
            // multipart text can be searched as a single string.
            received = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] out = body.getBytes("UTF-8");
            // The length is the count of UTF-8 bytes, not chars, so a body with non-ASCII text is
            // declared and sent whole.
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        // the app's URLs name 203.0.113.10; the JVM proxy setting brings them here
        oldPort = System.getProperty("http.proxyPort");
        // Port 0 above lets the system pick a free port; that port becomes the proxy port the
        // app's requests use.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // A property that was unset before is cleared rather than set, so later tests see the same
        // proxy setting as before this one.
        if (oldPort == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", oldPort);
    }

    private ApiResult post(ApiRequest request) throws Exception {
        // Single-element arrays let the lambda store values the method reads afterwards; called is
        // kept apart from got so that a callback receiving null still counts as called.
        final ApiResult[] got = {null};
        final boolean[] called = {false};
        PostQueryTask<ApiResult> task = new PostQueryTask<>(r -> { called[0] = true; got[0] = r; });
        task.execute(request);
        AppTestSupport.idle();
        // If the callback has not run by the time AppTestSupport.idle returns, the test fails here
        // rather than on a null result.
        assertTrue("callback not called", called[0]);
        return got[0];
    }

    @Test
    public void tokenIsSentOnlyWhenLoggedIn() throws Exception {
        // Before login the request's own parameters carry no token, and the multipart body
        // actually sent must not carry one either.
        assertNull(new ProductListRequest(1, 2, 10).getRequiredParams().get("token"));
        body = "{\"result\":1,\"content\":{\"typeList\":[],\"productList\":[]}}";
        post(new ProductListRequest(1, 2, 10));
        assertFalse(received.contains("name=\"token\""));

        UserSession.getInstance().setAccessToken("tok-1");
        UserSession.getInstance().setLoggedIn(true);
        ApiResult result = post(new ProductListRequest(3, 4, 20));
        assertEquals("/xueFei/index.php/AppInterface/ProductType/getProductList", path);
        // Each string is the end of one multipart part: the closing quote of the name, a blank
        // line (CRLF CRLF), then the value. The check adds the opening name=" and the trailing
        // CRLF, so for example lastId 20 cannot match a sent value of 200.
        for (String field : new String[]{"token\"\r\n\r\ntok-1", "typeId\"\r\n\r\n3", "sortId\"\r\n\r\n4", "lastId\"\r\n\r\n20"}) {
            assertTrue(field, received.contains("name=\"" + field + "\r\n"));
        }
        assertEquals(1, result.getResultCode());
    }

    @Test
    public void aLoginReplyWithAByteOrderMarkIsRead() throws Exception {
        body = "\uFEFF{\"result\":0,\"resultDesp\":\"账号或密码错误\",\"content\":{\"token\":\"t\",\"userInfo\":{}}}";
        ApiResult failed = post(new LoginRequest("13800000000", "pw"));
        assertEquals("账号或密码错误", failed.getResultDescription());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // A login always sends deviceType with the value 2, along with the phone number and
        // password.
        assertTrue(received.contains("name=\"deviceType\"\r\n\r\n2\r\n"));
    }

    @Test
    public void badRepliesGiveNull() throws Exception {
        // A JSON array, text that is not JSON, and a 500 status with a valid body each give the
        // callback null.
        body = "[1,2]";
        assertNull(post(new ProductListRequest(0, 0, 0)));
        body = "not json";
        assertNull(post(new ProductListRequest(0, 0, 0)));
        status = 500;
        body = "{\"result\":1}";
        assertNull(post(new ProductListRequest(0, 0, 0)));
    }

    @Test
    public void imageUrlsFollowTheHost() {
        ImageBean image = new ImageBean("/up/a", ".jpg", 1.0);
        // getUrlForIndex puts an underscore and the height before the extension: thumbHeight gives
        // _240 and smallHeight gives _120, while getUrl keeps the bare path.
        assertEquals("http://203.0.113.10:80/up/a_240.jpg", image.getUrlForIndex(ImageBean.thumbHeight));
        assertEquals("http://203.0.113.10:80/up/a.jpg", image.getUrl());
        // The host is static state shared by every test, so the finally block restores it even if
        // the assertion fails.
        ApiRequest.setHost("example.test");
        try {
            assertEquals("http://example.test:80/up/a_120.jpg", image.getUrlForIndex(ImageBean.smallHeight));
        } finally {
            ApiRequest.setHost("203.0.113.10");
        }
    }
}
