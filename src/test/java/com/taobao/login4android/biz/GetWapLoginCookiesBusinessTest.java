package com.taobao.login4android.biz;

import static org.junit.Assert.assertEquals;

import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.rpc.RpcResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import appcontext.AppContextHolder;

/** The web pages' sign-in cookies, asked of the sign-in SDK for the current session. */
@RunWith(RobolectricTestRunner.class)
public class GetWapLoginCookiesBusinessTest {
    @Test
    public void withoutASessionTheCallerHearsAnError() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AtomicReference<String> result = new AtomicReference<>();

        // No account has signed in through the SDK, so there is no valid session.
        new GetWapLoginCookiesBusiness().getWapCookies("https://example.com/", new RpcRequestCallbackWithCode() {
            @Override
            public void onSuccess(RpcResponse response) {
                result.set("succeeded");
            }

            @Override
            public void onSystemError(String method, RpcResponse response) {
                result.set("system error");
            }

            @Override
            public void onError(String method, RpcResponse response) {
                result.set("error");
            }
        });

        assertEquals("error", result.get());
    }
}
