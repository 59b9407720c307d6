/*
 * Final subclass of AvailabilityUtils that exposes the client version as a deprecated constant and
 * passes getResources straight to AvailabilityUtils.getResources.
 */
package app.availability;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

public final class AvailabilityResources extends AvailabilityUtils {
    @Deprecated
    public static final int version = AvailabilityUtils.CLIENT_VERSION;

    @NonNull
    public static Resources getResources(@NonNull Context context) {
        return AvailabilityUtils.getResources(context);
    }
}
