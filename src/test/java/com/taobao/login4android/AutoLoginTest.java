package com.taobao.login4android;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
 * the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void autoLoginReachesTheServerAndHandsOnItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        AtomicReference<String> failure = new AtomicReference<>();
        AutoLoginWrapper.doAutoLoginWithCallback("sid-1", "token-1", 13, app.getPackageName(), true,
                new AutoLoginCallback() {
                    @Override
                    public void onSuccess() {
                        failure.set("succeeded");
                    }

                    @Override
                    public void onBizFail(int code, String message) {
                        failure.set(message);
                    }

                    @Override
                    public void onNetworkError() {
                        failure.set("network");
                    }
                });
        long deadline = System.currentTimeMillis() + 10000;
        while (failure.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("This way of signing in is not available here", failure.get());
    }
}
