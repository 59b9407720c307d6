/*
 * Checks under Robolectric that LoginRepo's password login against the gateway rule reports
 * success with an access token. The test first sets the app context and the runtime settings. It
 * then starts the login with a callback that stores either the result or the error code in a
 * field, and pumps the main looper until one of them is set or 15 seconds pass.
 */
package com.bralelix.seller.user.impl.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelix.seller.user.impl.data.pojo.LoginResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config7.RuntimeConfigProvider;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import seller.user.callback.DataCallback;

/** The older page's repository sends the password login to the gateway and hands its answer back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class LoginRepoTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    /**
     * Set only by onSuccess; stays null while the login is pending or if it fails.
     */
    private LoginResult answer;
    private String errorCode;

    @Test
    public void aPasswordLoginReturnsTheServersLoginInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        RuntimeManager.getInstance().init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());

        new LoginRepo().login("seller@example.com", "Seller-2025", new DataCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                answer = data;
            }

            @Override
            public void onError(String code, String msg) {
                errorCode = code;
            }
        });
        // Robolectric keeps the main looper paused, so the callback runs only when idle() drains
        // it. Each pass also sleeps 20 ms so work off the main thread can post its answer. The
        // loop stops after at most 15000 ms.
        long end = System.currentTimeMillis() + 15000;
        while (answer == null && errorCode == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Checking the error code first makes a refusal fail showing its code. If the loop timed
        // out with neither field set, the next line fails on the null answer instead.
        assertEquals(null, errorCode);
        assertTrue(answer.success);
        assertNotNull(answer.returnObject);
        assertNotNull(answer.returnObject.accessToken);
    }
}
