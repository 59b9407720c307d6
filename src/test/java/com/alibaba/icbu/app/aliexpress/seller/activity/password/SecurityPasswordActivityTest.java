/*
 * Drives the security password page in its setting state 0 and its unlock state 2 by typing into
 * its one field and letting the main looper run. Setting takes the same entry twice, then finishes
 * with RESULT_OK and a true "checked" extra. Unlocking with that password finishes the page and
 * sets AppConfig.lastActiveTime to Long.MAX_VALUE. A wrong unlock entry shows a toast, and the
 * fifth wrong one finishes the page and starts the sign-in activity. Each test sets the password
 * before it unlocks, because the unlock page compares against the stored one.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.config.AppConfig;
import com.bralelix.seller.user.impl.ui.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appcontext.AppContextHolder;
import launch.LaunchEngine;

/**
 * The security password: set by typing it twice, asked for to unlock; five wrong entries send the
 * seller to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityPasswordActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // The application is handed to AppContextHolder and LaunchEngine before any page is built.
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
    }

    /**
     * state picks the page's mode as these tests use it: 0 sets a password and 2 unlocks.
     */
    private SecurityPasswordActivity open(int state) {
        Intent intent = new Intent(app, SecurityPasswordActivity.class).putExtra("state", state);
        return Robolectric.buildActivity(SecurityPasswordActivity.class, intent).setup().get();
    }

    private static void type(Activity page, String password) {
        ((EditText) page.findViewById(R.id.passwordEntry)).setText(password);
        // Advances the clock by 400 ms so work delayed after typing runs, then idles for anything
        // that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPasswordTypedTwiceIsSetAndThenUnlocks() {
        SecurityPasswordActivity setting = open(0);
        type(setting, "1234");
        assertEquals("Enter the password again",
                ((TextView) setting.findViewById(R.id.enter_password_label)).getText().toString());
        // The field is cleared after the first entry, so the second one is typed into an empty
        // field.
        assertEquals("", ((EditText) setting.findViewById(R.id.passwordEntry)).getText().toString());
        type(setting, "1234");
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(shadowOf(setting).getResultIntent().getBooleanExtra("checked", false));
        assertEquals("Password set", ShadowToast.getTextOfLatestToast());

        // Reset to 0 so the check below sees the value the unlock writes.
        AppConfig.lastActiveTime = 0;
        SecurityPasswordActivity unlock = open(2);
        type(unlock, "1234");
        assertTrue(unlock.isFinishing());
        // Long.MAX_VALUE differs from the 0 set above, so it can only come from the unlock.
        assertEquals(Long.MAX_VALUE, AppConfig.lastActiveTime);
    }

    @Test
    public void fiveWrongEntriesToUnlockSendTheSellerToSignInAgain() {
        // The same set flow as above, so the unlock page has 1234 to compare against.
        SecurityPasswordActivity setting = open(0);
        type(setting, "1234");
        type(setting, "1234");

        SecurityPasswordActivity unlock = open(2);
        type(unlock, "0000");
        // The first wrong entry's toast gives no count, and the second says 3 tries left, which
        // makes five tries in all.
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        type(unlock, "0000");
        assertEquals("Wrong password. 3 tries left.", ShadowToast.getTextOfLatestToast());
        type(unlock, "0000");
        type(unlock, "0000");
        // After four wrong entries the page is still open.
        assertEquals(false, unlock.isFinishing());
        type(unlock, "0000");

        assertTrue(unlock.isFinishing());
        // The sign-in page's start is read from the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
