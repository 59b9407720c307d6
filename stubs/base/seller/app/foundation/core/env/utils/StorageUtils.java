/*
 * Stand-in for the other app version's storage helper (its framework, which no file holds): the
 * folder where saved pictures go, the device's shared Pictures folder.
 */
package base.seller.app.foundation.core.env.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static File getPictureDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }
}
