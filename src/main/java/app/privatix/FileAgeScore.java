/*
 * Scores how recently /sdcard/Android/ was modified. It falls back to 7 when the directory is
 * missing or any check throws.
 */
package app.privatix;

import android.util.DisplayMetrics;

import java.io.File;

public class FileAgeScore {
    public int getScore(DisplayMetrics screenInfo) {
        float score = 7f;
        try {
            File androidDir = new File("/sdcard/Android/");
            if(androidDir.exists()) {
                long lastModified = androidDir.lastModified();
                // age in periods of 30 days
                long months = Math.abs(System.currentTimeMillis() - lastModified) / 2592000000L;
                if(months > 100) {
                    score = 5f;
                }
                else if(months > 50) {
                    score = 0f;
                }
                else {
                    // Each 30-day period costs 0.2 points, then the result is rounded: 12 periods
                    // give round(7.6) = 8.
                    score = Math.round(10f - (((float)months) * 0.2f));
                }
            }
        }
        catch(Throwable e) {
        }

        float result = (score < 0f ? 5f : score);
        return ((int)result);
    }
}
