/*
 * Sends the app's gateway requests through the client to the local gateway server and checks what
 * each listener callback receives. Answer records the kind of callback, the response and the
 * business object, then counts down a latch. send builds a POST request, registers an Answer and
 * waits until that Answer finishes. signIn posts the password login; the token from its reply is
 * registered on the client before the auto-reply request, so the server accepts that request. The
 * second test covers refusals: no session, a wrong password, and a token the server never issued.
 */
package gatewayserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralelix.android.seller.message.msg.quickandautoreply.mtop.GetAutoReplyRequest;
import com.bralelix.android.seller.message.msg.quickandautoreply.mtop.GetAutoReplyResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.d_2;

/** The app's gateway requests against the replacement server, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class GatewayRoundTripTest {
    /**
     * A fresh server on a free port for each test, with the gateway URL setting pointed at it.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();
    private Mtop mtop;

    /** What one request's listener got. */
    private static final class Answer implements IRemoteBaseListener {
        /**
         * Any one callback releases the wait; the recorded fields hold whichever callback came
         * last.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String callback;
        MtopResponse response;
        BaseOutDo outDo;

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
            finish("success", response, outDo);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object context) {
            finish("error", response, null);
        }

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object context) {
            finish("systemError", response, null);
        }

        /**
         * The fields are written before the count-down, so they are already set when the wait sees
         * zero.
         */
        private void finish(String callback, MtopResponse response, BaseOutDo outDo) {
            this.callback = callback;
            this.response = response;
            this.outDo = outDo;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            MainLooper.waitFor(() -> done.getCount() == 0);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Uses the same named client instance that LocalGateway's sign-in uses.
        mtop = Mtop.instance("INNER", RuntimeEnvironment.getApplication());
        mtop.v();
    }

    @After
    public void stopServer() {
        mtop.v();
    }

    private Answer send(MtopRequest request, Class<?> outputClass) throws InterruptedException {
        Answer answer = new Answer();
        // The output class lets the client turn the reply into the typed business object passed to
        // onSuccess; the sign-in passes null and reads the raw response JSON instead.
        MtopBusiness.build(mtop, request).reqMethod(MethodEnum.POST).registerListener(answer).startRequest(outputClass);
        return answer.await();
    }

    private Answer signIn(String password) throws Exception {
        MtopRequest login = new MtopRequest();
        login.setApiName("mtop.ae.seller.login.loginByPwd");
        login.setVersion("1.0");
        // Account and password travel as a JSON string in the request data; only the password
        // differs between the two tests.
        login.setData(new JSONObject().put("account", "seller@example.com").put("password", password).toString());
        return send(login, null);
    }

    private static GetAutoReplyRequest autoReplyRequest() {
        GetAutoReplyRequest request = new GetAutoReplyRequest();
        request.setAPI_NAME("mtop.global.im.app.seller.autoreply.get");
        request.setSellerId("2000001");
        return request;
    }

    @Test
    public void appRequestReachesServerAndCallbackGetsBusinessObject() throws Exception {
        // A successful sign-in reports success as true and gives its token under
        // returnObject.accessToken.
        JSONObject login = signIn("Seller-2025").response.getDataJsonObject();
        assertTrue(login.getBoolean("success"));
        // Registers the token with the same seller id that the auto-reply request asks for.
        mtop.registerSessionInfo(login.getJSONObject("returnObject").getString("accessToken"), "2000001");

        Answer answer = send(d_2.b(autoReplyRequest()), GetAutoReplyResponse.class);

        assertEquals("success", answer.callback);
        assertTrue(answer.outDo instanceof GetAutoReplyResponse);
        GetAutoReplyResponse reply = (GetAutoReplyResponse) answer.outDo;
        // The expected text is read from the server's default data file, so the check follows
        // whatever settings the server ships with.
        JSONObject shipped = new JSONObject(new String(Files.readAllBytes(Paths.get(GatewayServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getJSONObject("settings").getJSONObject("autoReply");
        assertNotNull(reply.getData());
        assertEquals(shipped.getString("welcomeText"), reply.getData().getWelcomeText());
        assertTrue(reply.getData().isWelcomeSwitch());
        // The response names the API it answered, which must match the request's.
        assertEquals("mtop.global.im.app.seller.autoreply.get", reply.getApi());
    }

    @Test
    public void requestsWithoutValidSessionAreRefused() throws Exception {
        Answer noSession = send(d_2.b(autoReplyRequest()), GetAutoReplyResponse.class);
        // With no session registered, the refusal comes through onSystemError with a
        // session-invalid response, not through onError.
        assertEquals("systemError", noSession.callback);
        assertTrue(noSession.response.isSessionInvalid());

        JSONObject wrongPassword = signIn("not-the-password").response.getDataJsonObject();
        assertFalse(wrongPassword.getBoolean("success"));
        // A failed sign-in carries no returnObject, so it gives no token.
        assertFalse(wrongPassword.has("returnObject"));

        // A token of the right form is not enough; the request is still refused because the server
        // never issued this token.
        mtop.registerSessionInfo("a-token-that-the-server-never-gave", "2000001");
        assertEquals("systemError", send(d_2.b(autoReplyRequest()), GetAutoReplyResponse.class).callback);
    }
}
