/*
 * Thin facade over AvailabilityUtils for Play services status checks and for recovery intents.
 * Most methods delegate unchanged. getErrorResolutionIntent maps error codes 1 and 2 to a Play
 * Store intent and code 3 to a package intent, and returns null for any other code. The
 * PendingIntent methods wrap that result. getServicesStatus replaces a status with 18 when
 * AvailabilityUtils reports an update in progress, and getDefaultStatus uses the client version as
 * the minimum.
 */
package app.availability;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.HideFirstParty;
import com.google.android.gms.common.internal.ShowFirstParty;

import app.services.common.PlayStoreIntents;
import device.SystemFeatures;
import packageinfo.PackageInfoHelper;

@KeepForSdk
@ShowFirstParty
public class PlayServicesAvailability {
    @KeepForSdk
    public static final int clientVersion = AvailabilityUtils.CLIENT_VERSION;
    /**
     * Shared instance returned by getInstance, although the public constructor still lets callers
     * create others.
     */
    public static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    @NonNull
    @KeepForSdk
    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    @KeepForSdk
    @ShowFirstParty
    public int isGooglePlayServicesAvailable(@NonNull Context context) {
        return AvailabilityUtils.isGooglePlayServicesAvailable(context);
    }

    @KeepForSdk
    public boolean isUserRecoverableError(int errorCode) {
        return AvailabilityUtils.isUserRecoverableError(errorCode);
    }

    @Nullable
    @KeepForSdk
    @ShowFirstParty
    public Intent getErrorResolutionIntent(@Nullable Context context, int errorCode, @Nullable String extraMessage) {
        switch (errorCode) {
            case 1:
            case 2:
                // The plain default store intent is used only when a context exists and
                // SystemFeatures.hasFeature reports true for it. Otherwise a tracking string is
                // built.
                if (context != null && SystemFeatures.hasFeature(context)) {
                    return PlayStoreIntents.defaultIntent();
                } else {
                    // The tracking string has the form
                    // gcore_<clientVersion>-<extra>-<package>-<versionCode>, and every separator
                    // is kept. For example, a null context with no extra message yields gcore_
                    // followed by the version and then three dashes.
                    StringBuilder builder = new StringBuilder();

                    builder.append("gcore_");

                    builder.append(clientVersion);

                    builder.append("-");

                    if (!TextUtils.isEmpty(extraMessage)) {
                        builder.append(extraMessage);
                    }

                    builder.append("-");

                    if (context != null) {
                        builder.append(context.getPackageName());
                    }

                    builder.append("-");

                    if (context != null) {
                        // If the package cannot be found, the exception is swallowed and the
                        // string simply ends with the last dash.
                        try {
                            builder.append(PackageInfoHelper.of(context).getPackageInfo(context.getPackageName(), 0)
                                    .versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }

                    return PlayStoreIntents.storeIntent("com.google.android.gms", builder.toString());
                }
            case 3:
                return PlayStoreIntents.packageIntent("com.google.android.gms");
            default:
                return null;
        }
    }

    @Nullable
    @KeepForSdk
    @ShowFirstParty
    public PendingIntent getErrorResolutionPendingIntent(@NonNull Context context, int originalErrorCode, int requestCode, @Nullable String extraMessage) {
        // requestCode keeps PendingIntents for the same intent apart. With FLAG_UPDATE_CURRENT, an
        // existing matching one has its extras replaced instead of a new one being created.
        Intent resolutionIntent = getErrorResolutionIntent(context, originalErrorCode, extraMessage);
        // FLAG_UPDATE_CURRENT is combined with the library flag; null when no resolution exists.
        return resolutionIntent == null ? null : PendingIntent.getActivity(context, requestCode, resolutionIntent, com.google.android.gms.internal.common.k_2.a | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    @KeepForSdk
    public String getErrorString(int errorCode) {
        return AvailabilityUtils.getErrorString(errorCode);
    }

    @KeepForSdk
    public int getServicesStatus(@NonNull Context context, int minApkVersion) {
        int errorCode = AvailabilityUtils.getStatus(context, minApkVersion);
        // The original code is passed along, so AvailabilityUtils decides for each status whether
        // an update in progress overrides it.
        if (AvailabilityUtils.isUpdating(context, errorCode)) {
            errorCode = 18;
        }
        return errorCode;
    }

    @KeepForSdk
    @HideFirstParty
    public int getDefaultStatus(@NonNull Context context) {
        // Requires at least the version this client was built with.
        return getServicesStatus(context, clientVersion);
    }

    @KeepForSdk
    public boolean isKnownPackage(@NonNull Context context, @NonNull String packageName) {
        return AvailabilityUtils.isKnownPackage(context, packageName);
    }

    @Nullable
    @KeepForSdk
    public PendingIntent getErrorPendingIntent(@NonNull Context context, int originalErrorCode, int requestCode) {
        // Passes no extra message, so that segment of the tracking string is left empty.
        return getErrorResolutionPendingIntent(context, originalErrorCode, requestCode, null);
    }

    @KeepForSdk
    public PlayServicesAvailability() {
    }
}
