/*
 * Runs the device report's start task, then sends a login notice through the user callback
 * manager. The test checks that the task completes the notice, and that reports stay off until the
 * privacy agreement is marked agreed. ReportGate is read before and after consent.
 */
package com.bralelix.app.init.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralelix.seller.user.service.callbacks.UserCallbackManager;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.bralelix.seller.user.service.pojo.ShopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.privacy.PrivacyAgreementImpl;
import app.util7.ReportGate;
import appcontext.AppContextHolder;

/** The device report's start task: it follows the seller's logins, and reports only after the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindUserStatusTaskTest {

    @Test
    public void loginNoticeIsCompletedAndReportsWaitForConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        // Before consent the gate must start off, or the later check would prove nothing.
        assertFalse(ReportGate.isEnabled());

        new InitDeviceBindUserStatusTask().run(app, new HashMap<>());
        AtomicInteger completed = new AtomicInteger();
        // The completion callback counts its calls, and one call means the task finished the login
        // notice once.
        UserCallbackManager.Companion.getInstance().notifyLogin(new LoginInfo(), new ShopItem(), completed::incrementAndGet);
        assertEquals(1, completed.get());

        new PrivacyAgreementImpl().markAgreed(app);
        // Marking the agreement is all that changes between the two checks, so consent is what
        // turns reports on.
        assertTrue(ReportGate.isEnabled());
    }
}
