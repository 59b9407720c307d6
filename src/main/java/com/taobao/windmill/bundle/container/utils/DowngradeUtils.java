package com.taobao.windmill.bundle.container.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.core.WMLAppManifest;

/** When a page runs as its web version, and version comparisons of the container's rules. */
public class DowngradeUtils {

    /** A page whose configuration asks its Android build to run as its web page ("true"). */
    public static boolean pageNeedDowngrade(Activity activity, WMLAppManifest.PageModel pageModel) {
        return pageModel != null && "true".equalsIgnoreCase(pageModel.downgrade);
    }

    /** Compares two dotted versions with one of "<", "<=", "==", ">=", ">". */
    public static boolean compare(String operator, String left, String right) {
        int result = compareVersion(left, right);
        switch (operator) {
            case "<":
                return result < 0;
            case "<=":
                return result <= 0;
            case "==":
                return result == 0;
            case ">=":
                return result >= 0;
            case ">":
                return result > 0;
            default:
                throw new IllegalArgumentException("unknown operator " + operator);
        }
    }

    private static int compareVersion(String left, String right) {
        String[] a = TextUtils.isEmpty(left) ? new String[0] : left.split("\\.");
        String[] b = TextUtils.isEmpty(right) ? new String[0] : right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
