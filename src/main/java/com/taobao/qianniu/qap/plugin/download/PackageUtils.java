package com.taobao.qianniu.qap.plugin.download;

import android.content.Context;

import java.io.File;

/**
 * Where plug-in packages are downloaded to before they are unzipped.
 */
public class PackageUtils {

    /** The app's folder of downloaded package archives, made when missing. */
    public static File getZipRootCategory(Context context) {
        File dir = new File(context.getFilesDir(), "qap_zip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
