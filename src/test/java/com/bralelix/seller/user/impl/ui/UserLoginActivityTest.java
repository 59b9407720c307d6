package com.bralelix.seller.user.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.common.config.EnvConfig;
import com.bralelix.seller.user.impl.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config7.RuntimeConfigProvider;
import appcontext.AppContextHolder;
import env.EnvProvider;
import env.RuntimeManager;
import gatewayserver.LocalGateway;

import static org.robolectric.Shadows.shadowOf;

/** The login page signs in through the app's own requests to the replacement gateway server. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Before
    public void setUp() {
        // What the app's start sets up before the page: the context, the settings and a release
        // environment.
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        RuntimeManager.getInstance().init(app);
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        RuntimeManager.getInstance().register(new ReleaseEnv());
    }

    private static final class ReleaseEnv implements EnvProvider {
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public EnvConfig getEnvConfig() { return EnvConfig.ONLINE; }
        @Override public boolean isDebugMode() { return false; }
        @Override public boolean isEnabled() { return false; }
        @Override public boolean isNetworkReady() { return true; }
        @Override public boolean isLogEnabled() { return false; }
        @Override public Map<String, String> getParams() { return Collections.emptyMap(); }
    }

    private static UserLoginActivity signIn(String account, String password) {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_input)).setText(account);
        ((EditText) activity.findViewById(R.id.email_input)).setText(password);
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
        activity.findViewById(R.id.price_text).performClick();
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theServersAccountSignsInAndThePageCloses() throws Exception {
        UserLoginActivity activity = signIn("seller@example.com", "Seller-2025");
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertEquals("seller@example.com", UserManager.INSTANCE.getLoginInfo().email);
        assertEquals("seller@example.com", UserManager.INSTANCE.getCurrentAccountItem().loginName);
    }

    @Test
    public void anAccountThatTheServerDoesNotHoldShowsItsErrorAndStays() throws Exception {
        UserLoginActivity activity = signIn("nobody@example.com", "Seller-2025");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The account or the password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }
}
