// Stand-in for the messaging library's app start (a Google cloud service, not rebuilt): keeps the
// options that the app was started with.
package appinit;

import android.content.Context;

public class FragmentLookup {
    private static volatile Session options;

    public static void initialize(Context context, Session session) {
        options = session;
    }

    public static Session getOptions() {
        return options;
    }
}
