package cn.talvirix.sse309.flyjourney;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.LoginRequest;
import cn.talvirix.sse309.flyjourney.request.ProductListRequest;
import cn.talvirix.sse309.flyjourney.response.ProductListResponse;
import cn.talvirix.sse309.flyjourney.response.ProductListResponse2;
import cn.talvirix.sse309.flyjourney.response.RevealResponse;

/** Requests, the session token, the POST transport and response parsing of net/, request/, response/. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private static final String IMG = "{\"imageDir\":\"/up/a\",\"ext\":\".jpg\",\"ratio\":1}";
    private HttpServer server;
    private String oldPort;
    private volatile String body = "";
    private volatile int status = 200;
    private volatile String received;
    private volatile String path;

    @Before
    public void setUp() throws Exception {
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setNickname(null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            path = ex.getRequestURI().getPath();
            received = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] out = body.getBytes("UTF-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        // the app's URLs name 203.0.113.10; the JVM proxy setting brings them here
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (oldPort == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", oldPort);
        UserSession.getInstance().setLoggedIn(false);
    }

    private ApiResult post(ApiRequest request) throws Exception {
        final ApiResult[] got = {null};
        final boolean[] called = {false};
        PostQueryTask<ApiResult> task = new PostQueryTask<>(r -> { called[0] = true; got[0] = r; });
        task.execute(request);
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("callback not called", called[0]);
        return got[0];
    }

    @Test
    public void tokenIsSentOnlyWhenLoggedIn() throws Exception {
        assertNull(new ProductListRequest(1, 2, 10).getRequiredParams().get("token"));
        body = "{\"result\":1,\"content\":{\"typeList\":[],\"productList\":[]}}";
        post(new ProductListRequest(1, 2, 10));
        assertFalse(received.contains("name=\"token\""));

        UserSession.getInstance().setNickname("tok-1");
        UserSession.getInstance().setLoggedIn(true);
        ApiResult result = post(new ProductListRequest(3, 4, 20));
        assertEquals("/xueFei/index.php/AppInterface/ProductType/getProductList", path);
        for (String field : new String[]{"token\"\r\n\r\ntok-1", "typeId\"\r\n\r\n3", "sortId\"\r\n\r\n4", "lastId\"\r\n\r\n20"}) {
            assertTrue(field, received.contains("name=\"" + field + "\r\n"));
        }
        assertEquals(1, result.getResultCode());
    }

    @Test
    public void loginFillsSessionOnlyOnResultOne() throws Exception {
        body = "\uFEFF{\"result\":0,\"resultDesp\":\"账号或密码错误\",\"content\":{\"token\":\"t\",\"userInfo\":{}}}";
        ApiResult failed = post(new LoginRequest("13800000000", "pw"));
        assertEquals("账号或密码错误", failed.getResultDescription());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(received.contains("name=\"deviceType\"\r\n\r\n2\r\n"));

        body = "{\"result\":1,\"content\":{\"token\":\"tok-9\",\"userInfo\":{\"userId\":7,\"name\":\"amy\",\"portrait\":" + IMG + "}}}";
        post(new LoginRequest("13800000000", "pw"));
        UserSession user = UserSession.getInstance();
        assertTrue(user.isLoggedIn());
        assertEquals("tok-9", user.getNickname());
        assertEquals(7, user.getLoginCount());
        assertEquals("/up/a", user.getProfileImage().getPrefix());
    }

    @Test
    public void badRepliesGiveNull() throws Exception {
        body = "[1,2]";
        assertNull(post(new ProductListRequest(0, 0, 0)));
        body = "not json";
        assertNull(post(new ProductListRequest(0, 0, 0)));
        status = 500;
        body = "{\"result\":1}";
        assertNull(post(new ProductListRequest(0, 0, 0)));
    }

    @Test
    public void listResponsesKeepEachItemsData() throws Exception {
        ProductListResponse achieved = new ProductListResponse("{\"result\":1,\"content\":{\"productInfoList\":["
                + "{\"achievedProductId\":5,\"productName\":\"p\",\"image\":" + IMG + "}]}}");
        Itinerary won = achieved.getProducts().get(0);
        assertEquals(5, won.getTripId());
        assertEquals("/up/a", won.getCover().getPrefix());

        ProductListResponse2 latest = new ProductListResponse2("{\"result\":1,\"content\":{\"productList\":["
                + "{\"id\":3,\"userName\":\"winner\",\"isArrive\":1,\"openTime\":\"1500000000\",\"image\":" + IMG + "}]}}");
        assertEquals("winner", latest.getProducts().get(0).getContactName());

        RevealResponse reveal = new RevealResponse("{\"result\":1,\"content\":{\"shareNum\":2,\"winner\":{\"userName\":\"w\","
                + "\"luckyNum\":\"10000003\"},\"joinUsernames\":[{\"name\":\"a\"}],\"salingStageNum\":4,\"salingId\":9}}");
        assertEquals("w", reveal.getWinnerInfo().getFlightNumber());
        assertEquals("10000003", reveal.getWinnerInfo().getArrivalTime());
        assertEquals(9, reveal.getSalingId());
        assertEquals(1, reveal.getJoinUsernames().size());
        assertNull(new RevealResponse("{\"result\":0,\"content\":{\"shareNum\":2}}").getShareInfo());
    }

    @Test
    public void imageUrlsFollowTheHost() {
        ImageBean image = new ImageBean("/up/a", ".jpg", 1.0);
        assertEquals("http://203.0.113.10:80/up/a_240.jpg", image.getUrlForIndex(ImageBean.thumbHeight));
        assertEquals("http://203.0.113.10:80/up/a.jpg", image.getUrl());
        ApiRequest.setHost("example.test");
        try {
            assertEquals("http://example.test:80/up/a_120.jpg", image.getUrlForIndex(ImageBean.smallHeight));
        } finally {
            ApiRequest.setHost("203.0.113.10");
        }
    }
}
