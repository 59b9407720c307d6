/*
 * Binds the sign-in service in-process, wraps its binder with the AIDL stub's asInterface, and
 * asks it to sign in with a callback that records the status it gets. The sign-in must start the
 * new login activity. The test builds that activity from the same intent, fills in and submits its
 * form, then waits on the main looper until the callback reports the failed state. The local
 * gateway rule is the server that the page talks to.
 */
package com.global.seller.center.foundation.alilogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.alilogin.newlogin.NewAELoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;

/** The other version's sign-in SDK service: a sign-in opens the new login page, whose refusal reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkServiceTest {
    /**
     * As a JUnit rule, the gateway is set up before each test and torn down after it.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void aSignInThroughTheServiceOpensTheNewLoginPageAndReportsItsFailure() throws Exception {
        gateway.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        LoginSdkService service = Robolectric.buildService(LoginSdkService.class).create().get();
        // Bound in the same process, asInterface finds the local implementation, so the sdk calls
        // below run directly on the service object.
        ILoginSdk sdk = ILoginSdk.Stub.asInterface(service.onBind(new Intent(app, LoginSdkService.class)));
        sdk.init();
        // -1 stands for no answer yet, and onLogin overwrites it with the status it receives,
        // which may arrive on another thread.
        AtomicInteger state = new AtomicInteger(-1);
        sdk.login(new ILoginSdkCallback.Stub() {
            @Override
            public void onLogin(int status) {
                state.set(status);
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the sign-in opened no page", intent);
        // An explicit intent carries its target as a component, so the class name shows which page
        // the sign-in opened.
        assertEquals(NewAELoginActivity.class.getName(), intent.getComponent().getClassName());

        // The page is built from the very intent the service started, so it gets whatever extras
        // the sign-in put in it.
        NewAELoginActivity page = Robolectric.buildActivity(NewAELoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.aliuser_login_account_et)).setText("seller@example.com");
        ((EditText) page.findViewById(R.id.aliuser_login_password_et)).setText("secret");
        ((CheckBox) page.findViewById(R.id.cb_privacy)).setChecked(true);
        page.findViewById(R.id.aliuser_login_login_btn).performClick();
        // The replacement server offers no such sign-in: the caller hears of the failure.
        MainLooper.waitFor(() -> state.get() == LoginSdkCallback.STATE_login_failed);
    }
}
