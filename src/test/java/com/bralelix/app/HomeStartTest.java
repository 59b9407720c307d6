/*
 * Runs a full launch as a seller would see it, against a local gateway. Signed out, the splash
 * opens the login page, and the test signs in there by filling the form. A second splash then
 * finishes itself and starts the home page. The test builds that page and clicks through its three
 * bottom tabs, checking the visible fragment after each click. setUp rebuilds the runtime and
 * signs out any session left over, and signOut ends this test's session, so every launch starts
 * signed out.
 */
package com.bralelix.app;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.android.seller.home.SellerHomeFragment;
import com.bralelix.android.seller.message.messagebiz.FragmentMessage;
import com.alibaba.aliexpress.uikit.widget.bottomnavigation.AEBottomNavigationView;
import app.config7.RuntimeConfigProvider;

import com.bralelix.seller.user.impl.ui.UserLoginActivity;
import com.bralelix.seller.user.service.IUserService;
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


import app.config.endpoints.AppInitializer;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import launch.BaseService;
import launch.LaunchEngine;

/**
 * A launch after the seller has signed in: the splash opens the home page, which shows its tabs
 * (home, messages, account) with the home tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    /**
     * The pages and the sign-in in this test get their answers from this gateway.
     */
    @Rule
    public LocalGateway gateway = new LocalGateway();

    private Application app;
    /**
     * Kept as a field so setUp, the test and signOut all work on the same user service.
     */
    private IUserService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app context and the launch engine's application are set before any service is looked
        // up through BaseService.
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        // The runtime's providers as the app's start sets them (a test before may have set others).
        RuntimeManager.initialized = false;
        // The flag was cleared just above, so init runs again rather than keeping providers that
        // an earlier test registered.
        AppInitializer.init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        service = BaseService.getServiceInstance(IUserService.class);
        // A session left by an earlier test would make the splash skip the login page, so it is
        // ended first, and the test waits until the service reports it gone.
        if (service.isLogined()) {
            service.logout(LogoutType.USER_BEHAVIOR, null);
            waitFor(() -> !service.isLogined());
        }
    }

    @After
    public void signOut() throws Exception {
        // Ends this test's session so the next test starts signed out; the wait keeps the logout
        // from running on into that test.
        service.logout(LogoutType.USER_BEHAVIOR, null);
        waitFor(() -> !service.isLogined());
    }

    @Test
    public void aSignedInSellersLaunchGoesFromTheSplashToTheHomePageAndItsTabs() throws Exception {
        // Signed out, the splash opens the login page; the seller signs in there.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash's first started page is read from the application's shadow, which records
        // intents without starting them.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ((EditText) page.findViewById(R.id.name_input)).setText("seller@example.com");
        ((EditText) page.findViewById(R.id.email_input)).setText("Seller-2025");
        ((CheckBox) page.findViewById(R.id.check_box)).setChecked(true);
        // The click on R.id.price_text submits the filled form; the test then waits until the
        // service reports a session.
        page.findViewById(R.id.price_text).performClick();
        waitFor(() -> service.isLogined());
        assertTrue(service.isLogined());
        // Clears the intents recorded so far, so the next read returns the splash's home intent
        // and no earlier one.
        shadowOf(app).clearNextStartedActivities();

        // The next launch goes to the home page.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Signed in, the splash finishes itself once it has started the home page.
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Idling the main looper runs the fragment work the home page posted, so its tab fragment
        // is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        AEBottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation_view);
        // Three tab children, with the first (home) selected at start.
        assertEquals(3, tabs.getChildCount());
        assertEquals(0, tabs.getSelectedItemIndex());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SellerHomeFragment && f.isVisible()));

        // The messages tab shows the message tab's page.
        tabs.getChildAt(1).performClick();
        // Each tab click is followed by an idle so that the fragment switch has run before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentMessage && f.isVisible()));

        // The account tab shows the account page (with no newer release, its update info is null).
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.bralelix.android.seller.mine.MineFragment && f.isVisible()));
    }
}
