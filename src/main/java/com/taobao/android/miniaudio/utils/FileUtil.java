/*
 * Builds names and a folder for saved media. getRandomFileName joins a "TB_" prefix, the current
 * local time to the second and the given suffix. getSDPath checks that external storage is
 * mounted, creates a "Taobao" folder under it, and returns that folder's path ending in a slash.
 */
package com.taobao.android.miniaudio.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    public static String AUDIO_FILE_SUFFIX = ".aac";

    public static String MP4_FILE_SUFFIX = ".mp4";

    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";

    /**
     * The name only changes once per second, so two calls within the same second with the same
     * suffix return the same string, for example "TB_<yyyyMMdd_HHmmss>.aac" twice.
     */
    public static String getRandomFileName(String suffix) {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "TB_" + sdf.format(new Date(curTime)) + suffix;
    }

    public static String getSDPath(Context context) {
        // When storage is not mounted, the user sees a toast and the caller gets null, so callers
        // must check for null before building paths.
        boolean isExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!isExist) {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }
        File sdDir;

        sdDir = Environment.getExternalStorageDirectory();
        File file = new File(sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME);
        // The path is returned whether or not mkdir succeeded, and mkdir creates only the last
        // folder level.
        if(!file.exists()){
            file.mkdir();
        }
        return sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME;
    }

}
