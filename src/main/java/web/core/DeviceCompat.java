package web.core;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class DeviceCompat {
    /**
     * Does nothing; the context is unused.
     */
    public static void init(Context context) {
    }

    /**
     * Null checks guard the Build wrapper getters before the string tests.
     */
    public static boolean isGT95Samsung() {
        if (Build.getMODEL() != null && Build.getMODEL().contains("GT-I95") && Build.getMANUFACTURER() != null) {
            // The comparison result is ignored, so this check always reports false.
            Build.getMANUFACTURER().equals("samsung");
        }
        return false;
    }
}
