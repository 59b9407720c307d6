/* Stand-in for the other app version's context helper (its framework, which no file holds): whether two contexts wrap the same one. */
package lib.seller.app.core.foundation.base.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    public static boolean isSameContext(Context first, Context second) {
        return unwrap(first) == unwrap(second);
    }

    private static Context unwrap(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
