package com.global.seller.center.foundation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.app.HomeActivity;
import com.bralelix.seller.user.impl.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import account.session.NoOpCallback;
import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;

/** The other version's login page, opened by the welcome page's sign-in button. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /** The app's start, then the welcome page's sign-in button: the login page it opens. */
    private LoginActivity openLoginPage() throws Exception {
        gateway.startSignedIn();
        // The session provider and page-event listener that the app's start (AEApp) gives the page bases.
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
        AppGlobals.setEventListener(new NoOpCallback());
        Application app = RuntimeEnvironment.getApplication();
        LoginHelper.openRegisterLoginEntry(app);
        RegisterLoginEntryActivity entry = Robolectric.buildActivity(RegisterLoginEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        entry.findViewById(R.id.sign_in_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the sign-in button opened no page", intent);
        assertEquals(LoginActivity.class.getName(), LocalGateway.activityFor(intent));

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("login_page") instanceof LoginFragment);
        return page;
    }

    @Test
    public void theSignInButtonOpensTheLoginPageWhichSendsTheSignInAndShowsTheServersRefusal() throws Exception {
        LoginActivity page = openLoginPage();
        ((EditText) page.findViewById(R.id.login_email_et)).setText("seller@example.com");
        ((EditText) page.findViewById(R.id.login_password_et)).setText("secret");
        assertTrue(page.findViewById(R.id.sign_in_btn).isEnabled());
        // No country chosen: the page refuses to sign in.
        page.findViewById(R.id.sign_in_btn).performClick();
        assertEquals("Select a country first", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.country_container).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        assertEquals("Singapore", ((TextView) page.findViewById(R.id.country)).getText().toString());
        page.findViewById(R.id.sign_in_btn).performClick();
        // The server refuses the wrong password: the page shows it under the password field.
        MainLooper.waitFor(() -> page.findViewById(R.id.login_password_error).getVisibility() == View.VISIBLE);

        // The forgotten-password page opens over the form, and back returns to it.
        page.findViewById(R.id.login_forget).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("login_forget"));
        assertEquals("seller@example.com", ((EditText) page.findViewById(R.id.et_email)).getText().toString());
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(page.getSupportFragmentManager().findFragmentByTag("login_forget") != null
                && page.getSupportFragmentManager().findFragmentByTag("login_forget").isAdded());
    }

    @Test
    public void aSignInFromTheLoginPageEndsSignedInOnHome() throws Exception {
        LoginActivity page = openLoginPage();
        ((EditText) page.findViewById(R.id.login_email_et)).setText("seller@example.com");
        ((EditText) page.findViewById(R.id.login_password_et)).setText("Seller-2025");
        page.findViewById(R.id.country_container).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        page.findViewById(R.id.sign_in_btn).performClick();

        Intent home = MainLooper.waitForValue(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), LocalGateway.activityFor(home));
        // The login's answer reaches the page on the main thread, where the session is stored once
        // the shop list answers: home may open first.
        MainLooper.waitFor(() -> UserManager.INSTANCE.isLoggedIn());
        assertEquals(2000001L, UserManager.INSTANCE.getLoginInfo().memberSeq);
    }
}
