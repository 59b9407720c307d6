/*
 * Maps the running Android SDK level to a score from 7 to 10, higher for newer releases.
 */
package app.privatix;

import android.util.DisplayMetrics;

import android.os.Build;

public class ApiLevelScore {
    public int getScore(DisplayMetrics screenInfo) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 10 : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 9 : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 8 : 7));
    }
}
