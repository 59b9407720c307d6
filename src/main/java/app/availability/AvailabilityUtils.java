package app.availability;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import packageinfo.PackageInfoHelper;

/**
 * Whether Google Play services can be used on this device, read from its installed package:
 * 0 available, 1 missing, 2 older than this client needs, 3 disabled, 9 invalid, 18 updating.
 */
public class AvailabilityUtils {
    public static final int CLIENT_VERSION = 12451000;
    static final String SERVICES_PACKAGE = "com.google.android.gms";
    static final String STORE_PACKAGE = "com.android.vending";

    public static int isGooglePlayServicesAvailable(Context context) {
        return getStatus(context, CLIENT_VERSION);
    }

    public static int getStatus(Context context, int minApkVersion) {
        PackageInfo info;
        try {
            info = PackageInfoHelper.of(context).getPackageInfo(SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        // The version's thousands stand for its release, as in the client's own version.
        if (info.versionCode / 1000 < minApkVersion / 1000) {
            return 2;
        }
        ApplicationInfo app = info.applicationInfo;
        if (app != null && !app.enabled) {
            return 3;
        }
        return 0;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /** An update of Play services is being installed (a status of 18, or a missing package with an install session). */
    public static boolean isUpdating(Context context, int errorCode) {
        if (errorCode == 18) {
            return true;
        }
        if (errorCode != 1) {
            return false;
        }
        try {
            for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
                if (SERVICES_PACKAGE.equals(session.getAppPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // the installer cannot be asked: no update is known
        }
        return false;
    }

    /** Play services or the Play Store, when installed. */
    public static boolean isKnownPackage(Context context, String packageName) {
        if (!SERVICES_PACKAGE.equals(packageName) && !STORE_PACKAGE.equals(packageName)) {
            return false;
        }
        try {
            PackageInfoHelper.of(context).getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case 0:
                return "SUCCESS";
            case 1:
                return "SERVICE_MISSING";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 9:
                return "SERVICE_INVALID";
            case 18:
                return "SERVICE_UPDATING";
            default:
                return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }
}
