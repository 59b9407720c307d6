// Stand-in for the cloud messaging library's service (a Google push service, not rebuilt): the
// app's subclass is told of messages and of new tokens; a new token is kept as the current one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
        FirebaseMessaging.getInstance().token = token;
    }
}
