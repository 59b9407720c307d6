/* Stand-in for AndroidX's LocalBroadcastManager under its obfuscated name (b: the instance, c: register, d: send, f: unregister), handed on to the served library. */
package e.r.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class a {
    private final LocalBroadcastManager manager;

    private a(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static a b(Context context) {
        return new a(LocalBroadcastManager.getInstance(context));
    }

    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public boolean d(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public void f(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
