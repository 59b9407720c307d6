// Stand-in for the network library's strategy centre (obfuscated name k_2): the one centre,
// started with the app's context, which it keeps; no strategy server is asked under this host.
package anet.channel.strategy;

import android.content.Context;

public class k_2 {
    private static final k_2 instance = new k_2();

    private volatile Context context;

    public static k_2 a() {
        return instance;
    }

    public synchronized void a(Context ctx) {
        this.context = ctx;
    }

    public Context getContext() {
        return context;
    }
}
