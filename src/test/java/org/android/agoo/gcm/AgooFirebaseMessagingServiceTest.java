/*
 * Calls the service's callbacks directly on a Robolectric-built service. The payload-less message
 * goes first so that a single started service, checked afterwards, shows it started nothing. The
 * token is then read back from NotifManager's preferences under GcmRegister's key.
 */
package org.android.agoo.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: a cloud message's payload goes on to Agoo, which starts the app's push service with it; a message without one is dropped; a new token is reported as the "gcm" token. */
@RunWith(RobolectricTestRunner.class)
public class AgooFirebaseMessagingServiceTest {

    @Test
    public void payloadIsHandedOnAndTokenReported() {
        Application app = RuntimeEnvironment.getApplication();
        AgooFirebaseMessagingService service = Robolectric.buildService(AgooFirebaseMessagingService.class).create().get();

        // This message has a sender and an unrelated key but no payload key.
        Bundle empty = new Bundle();
        empty.putString("from", "sender");
        empty.putString("other", "x");
        service.onMessageReceived(new RemoteMessage(empty));
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("payload", "{\"id\":\"m1\"}");
        service.onMessageReceived(new RemoteMessage(bundle));

        // getNextStartedService pops one intent per call, so this intent is the first service
        // start after both messages.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(AgooFactory.ACTION_RECEIVE, sent.getAction());
        assertEquals("{\"id\":\"m1\"}", sent.getStringExtra("body"));
        assertEquals("gcm", sent.getStringExtra("source"));
        // No second start: with the payload-less message delivered first, this shows it started no
        // service.
        assertNull(shadowOf(app).getNextStartedService());

        service.onNewToken("token-1");
        // Read straight after onNewToken, so the token must already be visible in the preferences
        // when the call returns.
        assertEquals("token-1", app.getSharedPreferences(NotifManager.PREFS, Context.MODE_PRIVATE).getString(GcmRegister.GCM_TOKEN, null));
    }
}
