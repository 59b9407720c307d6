// Stand-in for the mock tool SDK's application holder (obfuscated h.z.a.a.e.c): a() is the
// application, set by the first interceptor or screen that has a context.
package h.z.a.a.e;

import android.app.Application;
import android.content.Context;

public final class c {
    private static volatile Application application;

    private c() {
    }

    public static Application a() {
        return application;
    }

    public static void b(Context context) {
        if (context != null && application == null) {
            application = (Application) context.getApplicationContext();
        }
    }
}
