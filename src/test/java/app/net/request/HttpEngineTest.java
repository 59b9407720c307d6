/*
 * Drives the singleton HTTP engine against a local gateway rule, whose base URL is read from the
 * gateway system property. One test checks three answers in turn: a managed host mapped to the
 * local server through the config manager, a 404 from the file path, and a refused connection. The
 * other test sends a header value outside ASCII. The config manager is a shared singleton, so its
 * settings are cleared after each test.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import gatewayserver.LocalGateway;
import mtopsdk.mtop.intf.Mtop;

/** The OkHttp engine against the replacement server: a managed host is mapped to the request's host, a server error and an unreachable server become the engine's answers. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @After
    public void resetSettings() {
        // update(null) drops the host-mapping settings so they do not carry into other tests.
        ConfigManager2.getInstance().update(null);
    }

    @Test
    public void aMappedHostIsReachedAndFailuresBecomeTheEnginesAnswers() throws Exception {
        // Signing in gives the session id that the request below sends as its x-sid header.
        gateway.signIn();
        URI server = URI.create(System.getProperty(Mtop.GATEWAY_URL_SETTING));
        Map<String, Object> settings = new HashMap<>();
        // hostMapping turns mapping on. The request URL below uses the host listed in
        // hostSuffixes, so mapping applies to it.
        settings.put("hostMapping", true);
        settings.put("hostSuffixes", "api.seller.example.com");
        ConfigManager2.getInstance().update(settings);

        // The request names the managed host; host mapping sends it to this machine's server.
        AccountSessionInfo.Builder builder = new AccountSessionInfo.Builder()
                .setUrl("http://api.seller.example.com/gw/mtop.ae.merchant.mobile.product.business.type/1.0")
                .setMethod(Method.POST)
                .addHeader("x-sid", Mtop.instance("INNER", RuntimeEnvironment.getApplication()).getSid());
        // This body parameter must later appear as data={} in the session's request log.
        builder.getParams().add(new NameValuePair("data", "{}"));
        // With host replacement on and host set to localhost plus the server's port, the call goes
        // to the local server. hostReplaced is checked afterwards to show the swap happened.
        builder.getRequestConfig().hostReplaceEnabled = true;
        builder.getRequestConfig().host = "localhost:" + server.getPort();
        AccountSessionInfo session = builder.build();

        EngineResponse response = HttpEngine.getInstance().execute(session);
        assertEquals(200, response.statusCode);
        assertTrue(response.isSuccessful());
        // The response text is passed as the assert message, so a wrong answer prints the body.
        assertTrue(response.responseText, response.responseText.contains("SUCCESS::OK"));
        assertTrue(response.responseText, response.responseText.contains("SELLER"));
        assertEquals(GdmEngineMode.HttpEngine, response.statistic.engineMode);
        assertTrue(session.getRequestConfig().hostReplaced);
        assertTrue(session.getRequestLog(), session.getRequestLog().contains("data={}"));

        // The server's error status is the answer's, with no text.
        AccountSessionInfo missing = new AccountSessionInfo.Builder()
                .setUrl(server + "/files/404/none.png").build();
        response = HttpEngine.getInstance().execute(missing);
        assertEquals(404, response.statusCode);
        // On an error status, no body is kept as responseText and errorMessage carries the failure
        // instead.
        assertNull(response.responseText);
        assertNotNull(response.errorMessage);

        // A server that refuses the connection: the connect error's code.
        int closedPort;
        // Binding port 0 gets a free port from the system. Closing the socket at once leaves a
        // port nothing listens on, so the connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        response = HttpEngine.getInstance().execute(new AccountSessionInfo.Builder()
                .setUrl("http://localhost:" + closedPort + "/gw/any/1.0").build());
        // A refused connect has no HTTP status, so statusCode stays 0 and errorCode holds the
        // engine's connect-error code.
        assertEquals(0, response.statusCode);
        assertEquals(-20000, response.errorCode);
    }

    @Test
    public void aHeaderValueOutsideAsciiIsSentInsteadOfFailingTheCall() throws Exception {
        URI server = URI.create(System.getProperty(Mtop.GATEWAY_URL_SETTING));
        AccountSessionInfo session = new AccountSessionInfo.Builder()
                .setUrl(server + "/files/404/none.png")
                .addHeader("x-shop-name", "Caf\u00e9 M\u00fcller")
                .build();

        // The x-shop-name header holds é and ü, which OkHttp's header checks reject. Getting the
        // server's 404 back shows the request was sent rather than failing before it left.
        EngineResponse response = HttpEngine.getInstance().execute(session);
        assertEquals(404, response.statusCode);
    }
}
