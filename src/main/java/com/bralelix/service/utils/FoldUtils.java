/*
 * Works out a screen width for foldable devices from an enable flag and a status string stored in
 * the "ae_fold_config" SharedPreferences. The screen width and a 600 dp threshold are read once at
 * class load, so AppContextHolder must already hold a context by then. isFoldEnabled caches the
 * flag in foldState. getFoldAdjustedWidth caches the status in cachedFoldStatus, which
 * setFoldStatus clears after storing a new value.
 */
package com.bralelix.service.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import appcontext.AppContextHolder;

public class FoldUtils {
    /**
     * -1 means not yet read, 1 enabled and 0 disabled. It stays -1 if reading the preference
     * fails, so the next call retries.
     */
    public static int foldState = -1;
    /**
     * Pixel width captured at class load; it is not updated afterwards.
     */
    public static int screenWidth;
    public static String cachedFoldStatus;

    /**
     * 600 dp in pixels, for example 1650 at density 2.75. It is declared before the static block,
     * so it is computed first.
     */
    public static final int foldWidthThreshold = AndroidUtil.dpToPx(AppContextHolder.getContext(), 600);

    static {
        try {
            screenWidth = DisplayMetrics.getwidthPixels(AppContextHolder.getContext().getResources().getDisplayMetrics());
            // "" means the status has not been read yet.
            cachedFoldStatus = "";
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean isFoldEnabled() {
        // 从缓存中获取
        if (foldState >= 0) return (1 == foldState);

        // 缓存中没有 从配置文件读取
        try {
            SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("ae_fold_config", Context.MODE_PRIVATE);
            boolean isEnable = sharedPreferences.getBoolean("ae_fold_enable_key", false);
            foldState = isEnable ? 1 : 0;
        } catch (Exception e) {
            Log.e("FoldUtils", e.toString());
        }
        // After a failed read foldState is still -1, so this returns false.
        return (1 == (foldState));
    }

    public static String getFoldStatus() {
        String foldId = "";
        try {
            SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("ae_fold_config", Context.MODE_PRIVATE);
            // "0" is the default when nothing is stored. In that case "-1" is written for later
            // reads, while this call still returns "0".
            foldId = sharedPreferences.getString("ae_fold_status_key", "0");
            if (foldId.equals("0")) setFoldStatus("-1");
        } catch (Exception e) {
            Log.e("FoldUtils", e.toString());
        }
        return foldId;
    }

    public static int getFoldAdjustedWidth(Context context) {
        // Only screens wider than the threshold are ever halved, for example 2200 px against 1650.
        if (screenWidth > foldWidthThreshold) {
            if (cachedFoldStatus.equals("")) {
                cachedFoldStatus = getFoldStatus();
            }
            if (!cachedFoldStatus.equals("-1")) {
                // Any cached status other than "-1" gives half the width, including the "0"
                // returned on the first read, so 2200 becomes 1100.
                return screenWidth / 2;
            } else {
                return screenWidth;
            }
        } else {
            return screenWidth;
        }

    }

    public static void setFoldStatus(String foldId) {
        try {
            // Cleared first so the next getFoldAdjustedWidth reads the stored value again.
            cachedFoldStatus = "";
            SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("ae_fold_config", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("ae_fold_status_key", foldId).apply();
        } catch (Exception e) {
            Log.e("FoldUtils", e.toString());
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets the static block pass any Throwable on without declaring it.
        throw (T) thrown;
    }
}
