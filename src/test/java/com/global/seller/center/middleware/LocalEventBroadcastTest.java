/*
 * Checks the path from LocalBroadcastReceiver to the local event bus. A listener registered on
 * EventBusManager collects LocalMessage objects. Two intents go straight to onReceive: one with
 * the expected action pinned to the app's package, one with another action. After the main looper
 * drains, exactly one message with the sent code and text must have arrived.
 */
package com.global.seller.center.middleware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.middleware.core.event.LocalBroadcastReceiver;
import com.global.seller.center.middleware.core.event.LocalMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import eventbus.EventBusManager;
import eventbus.LocalEventListener;

/** A local event sent as a broadcast reaches the listeners of the local event bus; other broadcasts don't. */
@RunWith(RobolectricTestRunner.class)
public class LocalEventBroadcastTest {

    @Test
    public void localEventBroadcastReachesTheBusListeners() {
        Application app = RuntimeEnvironment.getApplication();
        List<LocalMessage> received = new ArrayList<>();
        LocalEventListener listener = received::add;
        EventBusManager.getInstance().register(listener);
        // The code and text are checked at the end to show that the listener gets the sent
        // message's own fields.
        LocalMessage message = new LocalMessage(15);
        message.setMessage("starred");

        new LocalBroadcastReceiver().onReceive(app, new Intent("com.sc.lazada.event").setPackage(app.getPackageName())
                .putExtra("local_event", message));
        // Same extra but a different action; this call must add nothing, which is why the size
        // check expects 1.
        new LocalBroadcastReceiver().onReceive(app, new Intent("another.event").putExtra("local_event", message));
        // The looper is idled before unregistering, so any delivery the receiver posted to the
        // main thread reaches the listener first.
        shadowOf(Looper.getMainLooper()).idle();
        EventBusManager.getInstance().unregister(listener);

        assertEquals(1, received.size());
        assertEquals(15, received.get(0).getCode());
        assertEquals("starred", received.get(0).getMessage());
    }
}
