package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.middleware.push.notification.NotificationDispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.init2.AppStateMonitor;
import app.push2.NotificationDispatcherIntents;

/** A notification click opens the dispatcher, which hands the click on as its broadcast once the app is up. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDispatchTest {

    @Test
    public void clickIsBroadcastOnceTheAppIsInitialized() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent("com.alibaba.icbu.app.aliexpress.seller.NOTIFICATION_CLICK").putExtra("id", "m1");
        NotificationDispatcherActivity screen = Robolectric.buildActivity(NotificationDispatcherActivity.class,
                NotificationDispatcherIntents.createDispatcherIntent(app, click)).create().get();

        AppStateMonitor.getInstance().markInited();
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(click.getAction(), last.getAction());
        assertEquals("m1", last.getStringExtra("id"));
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
