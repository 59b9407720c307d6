/*
 * Drives UserLoginActivity end to end under Robolectric. Each test starts signed out, opens the
 * page through IUserService.showLoginPage so the page gets the intent the service builds, fills
 * the form, submits, and waits on the main looper for the page to finish or for a toast. Results
 * are read from the service (isLogined, getAccessToken, getCurUserInfo) and from the fields the
 * caller's callback fills. The static startSignedOut, signOut and BuildEnv are reused by
 * UserLoginFragmentTest and UserLoginTestActivityTest, which rely on the same start order and on a
 * session that outlives each test.
 */
package com.bralelix.seller.user.impl.ui;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.common.config.EnvConfig;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.bralelix.seller.user.service.utils.LoginParams;
import com.bralelix.seller.user.service.utils.LogoutType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import app.config7.RuntimeConfigProvider;
import appcontext.AppContextHolder;
import env.EnvProvider;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import launch.BaseService;
import launch.LaunchEngine;
import seller.user.callback.LoginCallback;

/**
 * The user service's login page signs in through the app's own requests to the replacement gateway
 * server, and hands the login to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    private Application app;
    private IUserService service;
    /**
     * Set by the caller's callback on success; stays null when the login is refused.
     */
    private LoginInfo signedIn;
    /**
     * Set only by onLoginFailed; the rotation test expects it to stay false.
     */
    private boolean failed;

    /** A build's environment, as the app's start registers it: a debug build has the debug tools on. */
    static final class BuildEnv implements EnvProvider {
        /**
         * Drives both isDebugMode and isEnabled; every other answer is fixed: the online config,
         * the network ready, logging off, and no params.
         */
        private final boolean debug;

        BuildEnv(boolean debug) {
            this.debug = debug;
        }

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public EnvConfig getEnvConfig() { return EnvConfig.ONLINE; }
        @Override public boolean isDebugMode() { return debug; }
        @Override public boolean isEnabled() { return debug; }
        @Override public boolean isNetworkReady() { return true; }
        @Override public boolean isLogEnabled() { return false; }
        @Override public Map<String, String> getParams() { return Collections.emptyMap(); }
    }

    /**
     * What the app's start sets up before the user service's pages (the context, the service
     * locator's application, the settings and the build's environment); the service, with no
     * seller signed in.
     */
    static IUserService startSignedOut(boolean debugBuild) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        RuntimeManager.getInstance().init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        // UserLoginTestActivityTest registers a release BuildEnv again after its debug run, so
        // later tests see the debug tools off.
        RuntimeManager.getInstance().register(new BuildEnv(debugBuild));
        // Fetched last, after everything the app's start would have set.
        IUserService service = BaseService.getServiceInstance(IUserService.class);
        // Another test of this process may have left its seller signed in.
        signOut(service);
        return service;
    }

    /** The session outlives a test in this process: each test starts signed out. */
    static void signOut(IUserService service) throws Exception {
        // Nothing to do when no seller is signed in. Otherwise logout is awaited until the service
        // reports it, because waitFor pumps the main looper until the condition holds.
        if (service.isLogined()) {
            service.logout(LogoutType.USER_BEHAVIOR, null);
            waitFor(() -> !service.isLogined());
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // false gives a release build, with the debug tools off.
        service = startSignedOut(false);
    }

    @After
    public void signOut() throws Exception {
        // Calls the static overload that takes the service, not this no-argument method of the
        // same name.
        signOut(service);
    }

    /** The login page that the service opens for a caller, whose callback keeps the login or the failure. */
    private ActivityController<UserLoginActivity> openLoginPage() {
        // LoginParams is left at its defaults; the two fields record which way the login ended.
        service.showLoginPage(new LoginParams(), app, new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                signedIn = loginInfo;
            }

            @Override
            public void onLoginFailed() {
                failed = true;
            }
        });
        // Under Robolectric the start is only recorded. The test checks the recorded intent
        // targets UserLoginActivity, then builds the page from that same intent so it gets the
        // service's extras.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity.class, opened).setup();
    }

    private UserLoginActivity signIn(String account, String password) {
        return submit(openLoginPage().get(), account, password);
    }

    /**
     * The ids are used as they stand: the account goes into name_input and the password into
     * email_input; check_box is ticked and a click on price_text submits.
     */
    private static UserLoginActivity submit(UserLoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.name_input)).setText(account);
        ((EditText) activity.findViewById(R.id.email_input)).setText(password);
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
        activity.findViewById(R.id.price_text).performClick();
        return activity;
    }

    @Test
    public void theServersAccountSignsInAndTheCallerGetsTheLogin() throws Exception {
        UserLoginActivity activity = signIn("seller@example.com", "Seller-2025");
        // A successful login finishes the page, so the wait ends there.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("seller@example.com", signedIn.email);
        assertTrue(service.isLogined());
        assertEquals(signedIn.accessToken, service.getAccessToken());
        assertEquals("seller@example.com", service.getCurUserInfo().email);
    }

    @Test
    public void anAccountThatTheServerDoesNotHoldShowsItsErrorAndStays() throws Exception {
        UserLoginActivity activity = signIn("nobody@example.com", "Seller-2025");
        // A refused login leaves the page open, so the test waits for the toast instead.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The account or the password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(signedIn);
        assertFalse(service.isLogined());
    }

    @Test
    public void aSavedAccountSignsInAgainFromTheHistorySheetWithItsRefreshToken() throws Exception {
        UserLoginActivity page = signIn("seller@example.com", "Seller-2025");
        waitFor(page::isFinishing);
        // Kept to show later that signing in again from the history issues a different access
        // token.
        String firstToken = service.getAccessToken();
        // An ended session keeps the account's refresh token on the device.
        service.logout(LogoutType.SESSION_OUTDATED, null);
        waitFor(() -> !service.isLogined());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The sheet is shown in a fresh host; idle() lets its transaction run so the fragment can
        // be found by its tag.
        service.showHistoryAccounts(host);
        shadowOf(Looper.getMainLooper()).idle();
        UserHistoryAccountsV2Fragment sheet = (UserHistoryAccountsV2Fragment)
                host.getSupportFragmentManager().findFragmentByTag("UserHistoryAccountsV2Fragment");
        RecyclerView accounts = sheet.requireView().findViewById(R.id.accounts_list);
        accounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        accounts.layout(0, 0, 1080, accounts.getMeasuredHeight());
        assertEquals("the account and the add-account row", 2, accounts.getAdapter().getItemCount());
        // Row 0 is the kept account; clicking it signs in again without the form.
        accounts.getChildAt(0).performClick();
        waitFor(service::isLogined);

        assertTrue(service.isLogined());
        // A different token shows a new sign-in took place, not the old session coming back.
        assertFalse(firstToken.equals(service.getAccessToken()));
        assertEquals("seller@example.com", service.getCurUserInfo().email);
    }

    @Test
    public void aPageRecreatedOnARotationTellsTheCallerNoFailureAndStillSignsIn() throws Exception {
        ActivityController<UserLoginActivity> page = openLoginPage();
        // recreate() destroys and rebuilds the activity as a configuration change does; that must
        // not reach the caller as onLoginFailed.
        page.recreate();
        assertFalse("the caller was told of a failure", failed);

        // page.get() now returns the rebuilt instance, which must still report the success to the
        // same callback.
        UserLoginActivity activity = submit(page.get(), "seller@example.com", "Seller-2025");
        waitFor(activity::isFinishing);
        assertEquals("seller@example.com", signedIn.email);
        assertFalse(failed);
    }
}
