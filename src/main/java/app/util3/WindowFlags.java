/*
 * Adds the translucent-status window flag to an int flag set, depending on the device's SDK level.
 */
package app.util3;

import android.os.Build;
import android.view.WindowManager;

/**
 * 保存一些window params相关flags
 */
public class WindowFlags {

    /**
     * Android M及以上添加透明状态栏flag
     * @param flags 原flags
     * @return 新flags
     */
    public static int addTranslucentStatusFlag(int flags){
        int newFlags = flags;
        int versionInt = Build.VERSION.SDK_INT;
        if (versionInt >= Build.VERSION_CODES.M){
            // OR keeps every flag already set, and applying it twice gives the same result.
            newFlags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        return newFlags;
    }
}
