/*
 * Stand-in for the other app version's current-screen holder (its framework, which no file holds):
 * the screen attached last, until it detaches.
 */
package app.lib.core.base.middleware.env.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AppContext {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void detach() {
        current.clear();
    }
}
