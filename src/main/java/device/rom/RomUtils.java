/*
 * Guesses the device vendor from Build values read through a wrapper class. For Huawei and Xiaomi
 * it also checks the package name of the default home screen, which getHomePackage resolves
 * through the package manager of the global application context.
 */
package device.rom;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.runtime.global.AppGlobals;
import app.util3.StringUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class RomUtils {
    /**
     * True if the manufacturer matches case-insensitively or the default launcher's package starts
     * with com.huawei, so a matching launcher alone is enough.
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.getMANUFACTURER()) || StringUtils.startsWith(getHomePackage(), "com.huawei");
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.getMANUFACTURER()) || StringUtils.startsWith(getHomePackage(), "com.miui");
    }

    /**
     * Unlike the other checks, this one reads the brand rather than the manufacturer.
     */
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.getBRAND());
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.getMANUFACTURER());
    }

    /**
     * Resolves the activity the system would start for the home intent with MATCH_DEFAULT_ONLY. It
     * returns that activity's package, or null when resolution throws or yields no activity.
     */
    public static String getHomePackage() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = AppGlobals.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            // a failed lookup is treated as an unknown launcher
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            return resolveInfo.activityInfo.packageName;
        }
        return null;
    }
}
