/*
 * Instrumentation wrapper that redirects every activity creation to the handler's startup activity
 * while the privacy agreement is pending, and passes the requested class through otherwise. Only
 * newActivity and finish are overridden; other calls run the Instrumentation superclass code
 * rather than the base.
 */
package app.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

public class PrivacyInstrumentation extends Instrumentation {
    public final Instrumentation base;

    public final Context context;

    public PrivacyInstrumentation(Instrumentation base, Context context) {
        this.base = base;
        this.context = context;
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Checked on each creation, so once markAgreed has been stored later launches get their
        // real class; the original intent is handed unchanged to the startup activity.
        if (PrivacyManager.getHandler().shouldShowPrivacy(context)) {
            return base.newActivity(cl, PrivacyManager.getHandler().getStartupActivity().getName(), intent);
        }

        return base.newActivity(cl, className, intent);
    }

    /** The instrumentation's end goes to the one it wraps, which the main thread set up. */
    @Override
    public void finish(int resultCode, android.os.Bundle results) {
        base.finish(resultCode, results);
    }
}
