/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers through getBaseContext.
 */
package menu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ActivityUtils2 {

    @Nullable
    public static Activity getActivity(Context context) {
        // Returns null once a non-wrapper is reached, as for an Application context or null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }
}
