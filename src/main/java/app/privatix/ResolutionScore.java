/*
 * Scores the screen from its density and its total pixel count, then rounds the mean of the two
 * band scores.
 */
package app.privatix;

import android.util.DisplayMetrics;

public class ResolutionScore {

    public int getScore(DisplayMetrics screenInfo) {
        if(screenInfo == null) {
            return 0;
        }

        // A zero width or height skips scoring and yields the neutral 5.
        if(screenInfo.widthPixels != 0 && screenInfo.heightPixels != 0) {
            float densityScore = screenInfo.density <= 1.4f ? 1f : (screenInfo.density <= 1.5f ? 2f : (screenInfo.density <= 2.0f ? 4f : (screenInfo.density <= 2.5f ? 6f : (screenInfo.density <= 3.0f ? 8f : (screenInfo.density <= 3.5f ? 9f : 10f)))));
            // For 1080 by 1920 at density 3.0, the 2073600 pixels score 7 and the density scores
            // 8, so round(7.5) gives 8.
            int pixelCount = screenInfo.widthPixels * screenInfo.heightPixels;
            float pixelScore = pixelCount >= 8847360 ? 10f : (pixelCount >= 3686400 ? 9f : (pixelCount <= 2073600 ? (pixelCount == 2073600 ? 7f : (pixelCount > 921600 ? 6f : (pixelCount >= 921600 ? 4f : (pixelCount >= 786432 ? 3f : (pixelCount >= 614400 ? 2f : 1f))))) : 8f));
            return Math.round((densityScore + pixelScore) / 2f);
        }

        return 5;
    }
}
