/*
 * Creates NotificationService under Robolectric and checks that its foreground notification
 * carries the notification-bar title string. It then sends the app-wide click broadcast and checks
 * that the next started activity's data is PackageConfig.getHomeUrl().
 */
package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.middleware.push.notification.notificationbar.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util7.PackageConfig;

/** The seller-messages service keeps its ongoing notification, whose tap leads to the app's home. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBarServiceTest {

    @Test
    public void ongoingNotificationsTapOpensTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        // If the service did not go to the foreground during create, this is null and the next
        // line fails, so that step is checked too.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(com.alibaba.icbu.app.aliexpress.seller.R.string.lazada_me_show_notification_bar_title),
                shadowOf(shown).getContentTitle().toString());
        // The broadcast is handled on the main looper, so the looper is idled before the started
        // activity is read.
        app.sendBroadcast(new Intent("com.sc.lazada.me.click"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageConfig.getHomeUrl(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
