package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bralelix.android.seller.p4p.business.DXP4PHomeActivity;
import com.bralelix.app.HomeActivity;
import com.global.seller.center.middleware.push.notification.NotificationDispatcherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import start.PastAgreement;

import app.init2.AppStateMonitor;
import appcontext.AppContextHolder;
import app.push2.PushDispatcher;
import app.util7.AgooMessageParser;

/**
 * A push shows a notification whose click opens the dispatcher, which hands the click on as its
 * broadcast once the app is up; the receiver then opens the push's link.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDispatchTest {

    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void aSignedInSellersPushClickEndsOnThePushsLinkOverTheHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        PastAgreement.apply();
        // The seller has signed in through the login page's repository, after the app's start.
        gateway.signInThroughLoginPage();
        String body = "{\"title\":\"Your ads balance is low\",\"text\":\"Top up to keep your plans running\","
                + "\"url\":\"https://m.aliexpress.seller.com/p4p/home.html\"}";
        Intent push = new Intent().putExtra("id", "m1").putExtra("body", body);
        PushDispatcher.getInstance().dispatch(push, AgooMessageParser.parse("m1", body), app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your ads balance is low", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent opened = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        NotificationDispatcherActivity screen = Robolectric.buildActivity(NotificationDispatcherActivity.class, opened)
                .create().get();
        AppStateMonitor.getInstance().markInited();

        // The dispatcher, as the task's root, opens the home page; the link's page opens after it,
        // once the receiver has had the broadcast. The main thread's tasks run one at a time, and
        // each page is shown as it starts, until the link's page is; none comes over it.
        List<String> pages = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        while (!pages.contains(DXP4PHomeActivity.class.getName()) && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // The platform's pages (the home page's permission request) are passed over.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && app.getPackageManager().resolveActivity(next, 0) != null) {
                pages.add(LocalGateway.activityFor(next));
                Robolectric.buildActivity(activityClass(next), next).setup();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the platform's may come after it.
        for (Intent later; (later = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(later.toString(), app.getPackageManager().resolveActivity(later, 0));
        }
        assertEquals(Arrays.asList(HomeActivity.class.getName(), DXP4PHomeActivity.class.getName()), pages);
        assertTrue(screen.isFinishing());
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(LocalGateway.activityFor(intent)).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void intentWithoutClickFinishesWithoutBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        int before = shadowOf(app).getBroadcastIntents().size();
        NotificationDispatcherActivity screen = Robolectric.buildActivity(NotificationDispatcherActivity.class,
                new Intent(app, NotificationDispatcherActivity.class)).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
    }
}
