/*
 * Lazily creates one PreferenceStoreImpl per package name and caches it in a static map, never
 * removed here, with lookups and inserts done under one lock so concurrent callers for the same
 * package get the same instance.
 */
package app.prefs;

import android.content.Context;

import app.preferences.Preferences;
import app.preferencesimpl.PreferenceStoreImpl;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class PreferenceStore implements Preferences {

    public static final Map<String, PreferenceStore> instances = new HashMap<>();

    public static final Object lock = new Object();

    public static PreferenceStore getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context; the package name
        // then comes from whichever context is used.
        if (applicationContext == null) {
            applicationContext = context;
        }
        return getInstanceForPackage(applicationContext, applicationContext.getPackageName());
    }

    public static PreferenceStore getInstanceForPackage(Context context, String packageName) {
        synchronized (lock) {
            PreferenceStore instance = instances.get(packageName);
            if (instance == null) {
                instance = new PreferenceStoreImpl(context, packageName);
                instances.put(packageName, instance);
            }
            return instance;
        }
    }
}
