/*
 * Runs the app's network start tasks, then sends one request to a local HTTP server that the
 * gateway setting points at. The tests check what that request carried: its path, its headers and
 * its decoded body. Each test starts from startProcess, and the server keeps only the latest
 * request, in shared fields.
 */
package accs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.app.PageParamsInjector;
import com.bralelix.app.init.tasks.InitNetwork;
import com.bralelix.app.optimize.startup.tasks.InitBasis;
import com.bralelix.app.optimize.startup.tasks.InitCountryManagerStage1Opt;
import com.bralelix.framework.manager.CountryManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.config.endpoints.AppInitializer;
import app.monitor4.TrackUtil;
import app.mtop2.ApiRequest;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import mtopsdk.mtop.intf.Mtop;
import token.RefreshTokenManager;

/**
 * The network set-up task as the launcher runs it, then a gateway request: it reaches the server at
 * the gateway.url setting with the headers that the set-up and the app's header hook give it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSetupTest {
    /**
     * The server's handler fills these from the last request it received. The assertions read them
     * after the synchronous request returns.
     */
    private HttpServer server;
    private final Map<String, String> headers = new HashMap<>();
    private String body;
    private String path;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the gateway
        // setting.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/gw/", exchange -> {
            path = exchange.getRequestURI().getPath();
            // Header names are lowercased and only each header's first value is kept, so the tests
            // look headers up in lower case.
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                in.transferTo(read);
                // The form-encoded body is URL-decoded so that parameter names can be searched as
                // plain text.
                body = URLDecoder.decode(read.toString("UTF-8"), "UTF-8");
            }
            // A success answer in the gateway's format, so the request completes normally.
            byte[] answer = "{\"ret\":[\"SUCCESS::OK\"],\"data\":{\"ok\":true}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Requests go to the address in this system property, so it must be set before any test
        // sends a request.
        System.setProperty(Mtop.GATEWAY_URL_SETTING, "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Puts the country back to cn, since one test switches it.
        CountryManager.getInstance().setCountryCode("cn");
        System.clearProperty(Mtop.GATEWAY_URL_SETTING);
        server.stop(0);
    }

    /** What the app's start does in a new process before its network tasks: the runtime, then the country. */
    private static Application startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        // Clears the runtime flag so that AppInitializer sets the runtime up as it would in a
        // fresh process. The country task runs after it.
        RuntimeManager.initialized = false;
        AppInitializer.init(app);
        new InitCountryManagerStage1Opt().run(app, new HashMap<>());
        return app;
    }

    @Test
    public void requestAfterTheNetworkTaskCarriesTheAppsHeadersAndParams() throws Exception {
        Application app = startProcess();
        new InitNetwork().run(app, new HashMap<>());
        // The header hook is set after the network task. The page name is set before the request,
        // because the test expects it in the p header and in x-biz-ext.
        RefreshTokenManager.getInstance().setTrackingListener(new PageParamsInjector());
        TrackUtil.lastPageName = "OrderList";

        new ApiRequest("mtop.ae.seller.order.list").executeSync();

        assertEquals("OrderList", headers.get("p"));
        assertEquals("CN", headers.get("x-shipto"));
        String common = headers.get("x-biz-ext");
        assertTrue(common, common.contains("p=OrderList") && common.contains("scenario=OrderList"));
        assertTrue(common, common.contains("did=") && common.contains("vv=") && common.contains("dm="));
        assertTrue(body, body.contains("\"clientTimezone\""));
    }

    @Test
    public void requestCarriesTheDevicesResolutionInTheCommonHeaders() throws Exception {
        Application app = startProcess();
        new InitNetwork().run(app, new HashMap<>());
        RefreshTokenManager.getInstance().setTrackingListener(new PageParamsInjector());
        // The expected resolution comes from the app's display metrics, written as width x height
        // after dr=.
        DisplayMetrics screen = app.getResources().getDisplayMetrics();

        new ApiRequest("mtop.ae.seller.order.list").executeSync();

        String common = headers.get("x-biz-ext");
        assertTrue(common, common.contains("dr=" + screen.widthPixels + "x" + screen.heightPixels));
    }

    @Test
    public void basisTaskSetsTheNetworkUpOnceBootIsReadyAndRoutesByTheSellersRegion() throws Exception {
        Application app = startProcess();
        // The country is switched before the basis task, so that the task's network set-up routes
        // requests by it.
        CountryManager.getInstance().setCountryCode("ru");
        new InitBasis().run(app, new HashMap<>());
        GdmNetConfig before = GdmNetConfig.instance;
        // Idling the main looper runs work the basis task posted there. After that, the network
        // config must be a new instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GdmNetConfig.instance != null && GdmNetConfig.instance != before);

        new ApiRequest("mtop.aliexpress.trade.orderlist.get").executeSync();

        // The region rewrites the API's name in the path, and the path ends with the version and a
        // slash.
        assertEquals("/gw/mtop.aer.trade.orderlist.get/1.0/", path);
    }
}
