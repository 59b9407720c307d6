/*
 * Sends a password sign-in POST through NetUtil to the LocalGateway rule and checks which
 * IRemoteBaseListener callback fires and what data it carries. Answer records the callback name
 * and response, then releases a one-count latch. signIn builds the form body, sends it and waits
 * through MainLooper until the latch reaches zero, so assertions run only after a callback. The
 * @Before step fills AppGlobals, including a ttid, before any request is built.
 */
package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/** NetUtil posts a request to the gateway and hands the answer to its listener. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilGatewayTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * All three callbacks go through finish, so one name and response are kept per request. A
     * second callback would overwrite them while the latch stays at zero.
     */
    private static final class Answer implements IRemoteBaseListener {
        /**
         * A count of one means the first callback of any kind ends the wait in signIn.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String callback;
        MtopResponse response;

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
            finish("success", response);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object context) {
            finish("error", response);
        }

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object context) {
            finish("systemError", response);
        }

        private void finish(String callback, MtopResponse response) {
            this.callback = callback;
            this.response = response;
            done.countDown();
        }
    }

    @Before
    public void start() throws Exception {
        // What the application's start sets up before any request.
        Application app = RuntimeEnvironment.getApplication();
        new AppGlobals.Builder().withApplication(app).withContext(app)
                .withMainHandler(new Handler(Looper.getMainLooper())).withTtid("600000@seller_android").apply();
    }


    private Answer signIn(String password) throws InterruptedException {
        Map<String, String> body = new HashMap<>();
        body.put("account", "seller@example.com");
        body.put("password", password);
        Answer answer = new Answer();
        NetUtil.sendPost("mtop.ae.seller.login.loginByPwd", body, answer);
        // In Robolectric the test runs on the main thread, so blocking on the latch could keep a
        // main-thread callback from ever running; waitFor polls the count instead.
        MainLooper.waitFor(() -> answer.done.getCount() == 0);
        return answer;
    }

    @Test
    public void postReachesTheGatewayAndTheListenerGetsItsData() throws Exception {
        // The local gateway accepts this password, so onSuccess must fire and the response data's
        // own success field must be true.
        Answer answer = signIn("Seller-2025");
        assertEquals("success", answer.callback);
        assertTrue(answer.response.getDataJsonObject().getBoolean("success"));
    }
}
