/*
 * Scores the maxFreqGhz field by bands; the DisplayMetrics argument is ignored.
 */
package app.privatix;

import android.util.DisplayMetrics;

public class CpuFreqScore {
    public float maxFreqGhz = 2.0F;

    public int getScore(DisplayMetrics screenInfo) {
        // Above 4.0 GHz scores 10, and the 2.0 default gives 3.
        return this.maxFreqGhz > 4.0 ? 10 : this.maxFreqGhz >= 4.0 ? 9 : this.maxFreqGhz >= 3.2 ? 8 : this.maxFreqGhz >= 3.1 ? 7 : this.maxFreqGhz >= 3.0 ? 6 : this.maxFreqGhz >= 2.0 ? 3 : 8;
    }
}
