/*
 * Robolectric test that opens the notification redirect with notifyType 1 and checks two things
 * straight after setup. The redirect must be finishing, and the next activity started must be the
 * IM tabs.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gatewayserver.LocalGateway;

/** A tap on the IM's message notification (type 1) opens the IM's tabs, and the redirect closes. */
@RunWith(RobolectricTestRunner.class)
public class NotifyRedirectActivityTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    @Test
    public void aMessageNotificationOpensTheImTabs() throws Exception {
        gateway.startSignedIn();
        // The application both builds the tap intent and supplies the queue that the started tabs
        // are read from.
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(app, NotifyRedirectActivity.class).putExtra("notifyType", 1);
        NotifyRedirectActivity page = Robolectric.buildActivity(NotifyRedirectActivity.class, tap).setup().get();
        // isFinishing is checked right after setup with no looper idling, so the redirect has to
        // start the tabs and finish within its own startup.
        assertTrue(page.isFinishing());
        assertEquals(AtmTabMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
