/*
 * Receives Firebase Cloud Messaging callbacks and passes them on. The "payload" string of each
 * data message goes to an AgooFactory as UTF-8 bytes tagged "gcm", and each refreshed token goes
 * to GcmRegister.reportGcmToken. The factory is built in onCreate, so onMessageReceived depends on
 * onCreate having run first.
 */
package org.android.agoo.gcm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taobao.accs.utl.ALog;

import java.nio.charset.StandardCharsets;

import org.android.agoo.control.AgooFactory;

public class AgooFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "MessagingService";
    AgooFactory agooFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        ALog.d(TAG, "MessagingService onCreate", new Object[0]);
        agooFactory = new AgooFactory();
        // The factory is initialized with only this service as context, and the other two init
        // arguments are null.
        agooFactory.init(this, null, null);
    }

    /**
     * Hands the "payload" entry of a data message to Agoo.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any Throwable from reading or handing off the message is logged and swallowed, so this
        // callback never throws.
        try {
            ALog.d(TAG, "onMessageReceived From: " + remoteMessage.getFrom(), new Object[0]);
            if (!remoteMessage.getData().isEmpty()) {
                String payload = remoteMessage.getData().get("payload");
                ALog.d(TAG, "onMessageReceived", "payload msg", payload);
                // A missing or empty payload is dropped without calling the factory, for example a
                // data map that holds only other keys.
                if (!TextUtils.isEmpty(payload)) {
                    agooFactory.msgRecevie(payload.getBytes(StandardCharsets.UTF_8), "gcm", null);
                }
            }
        } catch (Throwable e) {
            ALog.e(TAG, "onMessageReceived", e, new Object[0]);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        GcmRegister.reportGcmToken(this, token);
    }
}
