/*
 * Stand-in for Play services' package manager wrapper (no served library holds it under this
 * name): a context's package information, straight from the platform.
 */
package packageinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoHelper {
    private final Context context;

    private PackageInfoHelper(Context context) {
        this.context = context;
    }

    public static PackageInfoHelper of(Context context) {
        return new PackageInfoHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
