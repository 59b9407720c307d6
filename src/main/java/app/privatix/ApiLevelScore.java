package app.privatix;

import android.util.DisplayMetrics;

import android.os.Build;

public class ApiLevelScore {
    public int getScore(DisplayMetrics screenInfo) {
        // Depends only on the running SDK level; screenInfo is ignored.
        return Build.VERSION.SDK_INT >= 26 ? 10 : (Build.VERSION.SDK_INT >= 24 ? 9 : (Build.VERSION.SDK_INT >= 23 ? 8 : 7));
    }
}
