/*
 * Tests the auto-login wrapper against the local gateway rule. reportTo turns the three callback
 * outcomes into one string in a shared reference: "succeeded", the server's message, or "network".
 * The first test starts an auto-login and polls for up to ten seconds, idling the main looper each
 * round, until a result arrives. The second calls the response callback directly with an answer
 * whose actionType is SUCCESS and whose other fields are left unset.
 */
package com.taobao.login4android;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.taobao.login4android.login.AutoLoginCallback;
import com.taobao.login4android.login.AutoLoginWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import appcontext.AppContextHolder;
import gatewayserver.LocalGateway;

/**
 * The sign-in SDK's auto-login sends its request to the replacement gateway server, and the
 * server's answer comes back to the caller: the server offers no such sign-in, so it fails with
 * the server's message. A success answer that carries no login data is a failure too.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    /**
     * The callback can be invoked on another thread than the test's, so the result goes through an
     * AtomicReference.
     */
    static AutoLoginCallback reportTo(AtomicReference<String> result) {
        return new AutoLoginCallback() {
            @Override
            public void onSuccess() {
                result.set("succeeded");
            }

            @Override
            public void onBizFail(int code, String message) {
                result.set(message);
            }

            @Override
            public void onNetworkError() {
                result.set("network");
            }
        };
    }

    @Test
    public void autoLoginReachesTheServerAndHandsOnItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        AtomicReference<String> failure = new AtomicReference<>();
        AutoLoginWrapper.doAutoLoginWithCallback("sid-1", "token-1", 13, app.getPackageName(), true,
                reportTo(failure));
        // Each round sleeps 20 ms and then runs queued main-looper work, so a callback posted to
        // the main thread can run. The loop ends when a result arrives or the ten seconds run out.
        long deadline = System.currentTimeMillis() + 10000;
        while (failure.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // If the deadline passes without a result, the value is still null and this assertion
        // fails.
        assertEquals("This way of signing in is not available here", failure.get());
    }

    @Test
    public void aSuccessAnswerWithoutLoginDataIsReportedAsAFailure() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AtomicReference<String> result = new AtomicReference<>();
        // Only actionType is set; every other field of the answer keeps its default.
        DefaultLoginResponseData answer = new DefaultLoginResponseData();
        answer.actionType = "SUCCESS";

        // Here the token-1 value comes first and sid-1 second, the reverse of the order in the
        // first test's call.
        new AutoLoginWrapper.LoginResponseCallback("token-1", "sid-1", false, false, reportTo(result))
                .onSuccess(answer);

        // The text arrives through onBizFail, so this SUCCESS answer ends on the failure path.
        assertEquals("Handle Success Response Fail", result.get());
    }
}
