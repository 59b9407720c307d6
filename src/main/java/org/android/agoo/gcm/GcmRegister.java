/*
 * Registers the app with Firebase Cloud Messaging once per process and forwards the resulting
 * token to NotifManager as a third-party push token of type "gcm". register checks its arguments,
 * Play services availability, the static isRegistered flag and that it runs in the main process.
 * It then sets the flag and, on a pool thread, initializes FragmentLookup with a Session built
 * from the three keys before requesting the token asynchronously. reportGcmToken is also the path
 * the messaging service uses for refreshed tokens.
 */
package org.android.agoo.gcm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;

import appinit.FragmentLookup;
import appinit.Session;

import org.android.agoo.control.NotifManager;

import tasks.GlobalContext;
import tasks.TokenCompleteListener;

import app.availability.PlayServicesAvailability;

public class GcmRegister {
    public static final String GCM_TOKEN = "gcm";
    public static final String TAG = "GcmRegister";
    /**
     * Volatile so the flag set in register is visible to other threads; it is cleared when the token
     * fetch fails, so a later call to register may try again.
     */
    private static volatile boolean isRegistered = false;

    private static boolean checkPlayServices(Context context) {
        // A status of zero counts as available; any other code makes register log an error and
        // return.
        return PlayServicesAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static void register(final Context context, final String projectId, final String appId, final String apiKey) {
        // A null context or an empty project id, app id or API key makes the call return silently,
        // without logging.
        if (context != null && !TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey)) {
            if (!checkPlayServices(context)) {
                ALog.e(TAG, "checkPlayServices fail", new Object[0]);
            } else if (isRegistered) {
                ALog.w(TAG, "registered already", new Object[0]);
            } else if (!UtilityImpl.isMainProcess(context)) {
                ALog.e(TAG, "register not in main process, return", new Object[0]);
            } else {
                // The flag is set before the background work is queued, so a second call made
                // while the fetch is in flight is logged as "registered already" and does not
                // start another one.
                isRegistered = true;
                ALog.d(TAG, "register start", new Object[0]);
                ThreadPoolExecutorFactory.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // FragmentLookup is set up from the caller's ids on the pool thread
                            // before the token is requested, which keeps this work off the calling
                            // thread.
                            FragmentLookup.initialize(context, new Session.Builder().setProjectId(projectId)
                                            .setAppId(appId).setApiKey(apiKey).build());
                            FirebaseMessaging.getInstance().getToken()
                                    .addOnCompleteListener(new TokenCompleteListener<String>() {
                                        @Override
                                        public void onComplete(@NonNull GlobalContext<String> task) {
                                            // A failed token fetch is logged and the flag is
                                            // cleared so a later register call can retry.
                                            if (!task.isSuccessful()) {
                                                ALog.w(GcmRegister.TAG, "getToken fail", task.getException(), new Object[0]);
                                                isRegistered = false;
                                                return;
                                            }
                                            // After a successful fetch isRegistered stays true, so
                                            // later register calls are ignored. Later token
                                            // changes reach reportGcmToken through onNewToken in
                                            // the messaging service.
                                            GcmRegister.reportGcmToken(context, task.getResult());
                                        }
                                    });
                        } catch (Throwable e) {
                            // An exception thrown while setting up the fetch is only logged, and
                            // isRegistered stays set.
                            ALog.w(GcmRegister.TAG, "register", e, new Object[0]);
                        }
                    }
                });
            }
        }
    }

    public static void reportGcmToken(Context context, String token) {
        // An empty token or a null context is ignored. Otherwise a new NotifManager is created and
        // initialized with the application context on every report.
        if (!TextUtils.isEmpty(token) && context != null) {
            NotifManager notifManager = new NotifManager();
            notifManager.init(context.getApplicationContext());
            notifManager.reportThirdPushToken(token, GCM_TOKEN);
        }
    }
}
