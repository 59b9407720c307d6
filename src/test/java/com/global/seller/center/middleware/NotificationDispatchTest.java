package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralelix.android.seller.p4p.business.DXP4PHomeActivity;
import com.global.seller.center.middleware.push.notification.NotificationDispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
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

    @Test
    public void pushNotificationsClickGoesThroughTheDispatcherAndReceiverToThePushsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        PastAgreement.apply();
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

        // The dispatcher, as the task's root, also opens the launcher; the link's page opens after
        // it, once the receiver has had the broadcast: the pages are taken as they start until the
        // link's page is one of them.
        List<String> pages = new ArrayList<>();
        MainLooper.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                pages.add(LocalGateway.activityFor(next));
            }
            return pages.contains(DXP4PHomeActivity.class.getName());
        });
        assertTrue(screen.isFinishing());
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
