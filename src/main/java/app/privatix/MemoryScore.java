/*
 * Averages a band score for memoryClass with a band score for largeMemoryClass, using integer
 * division. The DisplayMetrics argument is ignored.
 */
package app.privatix;

import android.util.DisplayMetrics;

public class MemoryScore {
    public int memoryClass = 0;
    public int largeMemoryClass;

    public int getScore(DisplayMetrics screenInfo) {
        int largeScore = 8;
        int score = this.memoryClass > 256 ? 10 : this.memoryClass >= 256 ? 8 : this.memoryClass >= 192 ? 7 : this.memoryClass >= 128 ? 5 : this.memoryClass >= 96 ? 3 : 4;
        // A largeMemoryClass of 512 or more scores 10, 256 to 511 keeps 8, 128 to 255 scores 6,
        // and below 128 scores 1.
        if(this.largeMemoryClass < 512) {
            if(this.largeMemoryClass < 256) {
                if(this.largeMemoryClass < 128) {
                    largeScore = 1;
                }
                else {
                    largeScore = 6;
                }
            }
        }
        else {
            largeScore = 10;
        }

        return (score + largeScore) / 2;
    }
}
