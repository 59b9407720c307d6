/*
 * Builds NotificationDispatcherActivity with a wrapped intent under the
 * key_original_intent_broadcast extra and checks what it broadcasts. A wrapped intent with URI
 * grant flags must be sent with the package set to this app and only FLAG_RECEIVER_FOREGROUND
 * left. One whose component names another package must produce no broadcast. The screen finishes
 * in both cases.
 */
package com.global.seller.center.middleware.agoo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import gatewayserver.MainLooper;

/** The other version's dispatcher hands on a wrapped intent only to this package, without URI grants. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDispatcherActivityTest {

    /**
     * Both tests go through open, so the wrapped intent is always nested as an extra of an
     * explicit intent for the dispatcher.
     */
    private static NotificationDispatcherActivity open(Intent wrapped) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(NotificationDispatcherActivity.class,
                new Intent(app, NotificationDispatcherActivity.class)
                        .putExtra("key_original_intent_broadcast", wrapped)).create().get();
    }

    @Test
    public void wrappedIntentIsSentPinnedToThePackageWithoutUriGrants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting both grant flags alongside the foreground flag lets the check below show that
        // only the grants are removed.
        NotificationDispatcherActivity screen = open(new Intent("com.example.CLICK")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_RECEIVER_FOREGROUND));

        // The test waits for the screen to finish and then reads the last recorded broadcast, so
        // the dispatcher is expected to send before it finishes.
        MainLooper.waitFor(screen::isFinishing);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.example.CLICK", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        // Comparing the whole flag value means no other flag, such as either grant, may remain.
        assertEquals(Intent.FLAG_RECEIVER_FOREGROUND, broadcast.getFlags());
    }

    @Test
    public void wrappedIntentForAnotherPackageIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Counting broadcasts before and after, instead of expecting none at all, keeps the check
        // valid if earlier broadcasts were recorded.
        int before = shadowOf(app).getBroadcastIntents().size();
        NotificationDispatcherActivity screen = open(new Intent("com.example.CLICK")
                .setComponent(new ComponentName("com.example.other", "com.example.other.Receiver")));

        // No wait is used here, so a refused intent must finish the screen during create itself.
        assertTrue(screen.isFinishing());
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
    }
}
