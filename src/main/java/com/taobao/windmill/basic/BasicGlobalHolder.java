/*
 * Keeps one process-wide Android Context and uses its cache directory to find a native library in
 * the sibling lib directory. getLocalLibRealPath is the public entry point, and initContext must
 * be called first; without a context the lookup gets no cache dir and null is returned.
 */
package com.taobao.windmill.basic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class BasicGlobalHolder {
    private static final String TAG = "BasicGlobalHolder";

    /**
     * Volatile so that a context stored on one thread is visible to other threads that read it
     * through getContext.
     */
    private static volatile Context sContext;

    /**
     * 获取so包的路径
     */
    private static String findSoPath(String jscName) {
        String soName = "lib" + jscName + ".so";
        
        String chacheDir = getCacheDir();
        if (TextUtils.isEmpty(chacheDir)) {
            Log.e(TAG, "Cache dir is null!");
            return "";
        }

        String soPath = null;
        
        // Maps the app cache directory to its sibling lib directory. For example,
        // "/data/user/0/app/cache" with name "JSC" gives "/data/user/0/app/lib/libJSC.so". replace
        // rewrites every "/cache" occurrence in the path, not only the last one.
        if (chacheDir.indexOf("/cache") > 0) {
            String immediateFatherDir = chacheDir.replace("/cache", "/lib");
            File soFile = new File(immediateFatherDir, soName);
            soPath = soFile.getAbsolutePath();
        }

        Log.e(TAG, "soPath is " + soPath);
        File soFile = new File(soPath);
        if (soFile.exists()) {
            Log.e(TAG, jscName +" use lib so");
            return soPath;
        }
        Log.e(TAG, "Can't find so " + jscName);
        return null;

    }
    
    private static String getCacheDir() {
        Context context = getContext();
        return context != null ? context.getCacheDir().getPath() : null;
    }

    /**
     * 获取本地库libJSC.so
     */
    public static String getLocalLibRealPath(String jscName) {
        try {
            System.getProperty("java.library.path");
            String realPath = findSoPath(jscName);
            
            if (!TextUtils.isEmpty(realPath)) {
                return realPath;
            }
            Log.e(TAG, "findLibJscRealPath " + realPath);
        } catch (Exception e) {
            Log.e(TAG, "getLibJScRealPath exception:", e);
        }
        return null;
    }

    /**
     * The first caller wins: once a context is stored, later calls are ignored and the stored
     * context is never replaced.
     */
    public static void initContext(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
