/*
 * Returns the integer mean of a score for the capacity field and a score for available as a
 * percentage of capacity. The DisplayMetrics argument is ignored.
 */
package app.privatix;

import android.util.DisplayMetrics;

public class DisplayScore {
    public int capacity = 48;
    public int available = 48;

    public int getScore(DisplayMetrics screenInfo) {
        // Non-positive values are replaced before scoring, which also keeps the percentage
        // division from dividing by zero.
        if(this.capacity <= 0) {
            this.capacity = 48;
        }

        // A non-positive available becomes 24. With capacity 48 that is 50 percent, which scores
        // 7, while capacity 48 scores 6, so the result is (6 + 7) / 2 = 6.
        if(this.available <= 0) {
            this.available = 24;
        }

        // average of the capacity score and the score of available as a percentage of capacity
        return ((this.capacity < 220 ? (this.capacity < 100 ? (this.capacity >= 80 ? 8 : (this.capacity >= 48 ? 6 : (this.capacity < 24 ? (this.capacity < 10 ? (this.capacity < 5 ? 8 : 1) : 2) : 5))) : 9) : 10) + (this.available * 100 / this.capacity < 80 ? (this.available * 100 / this.capacity < 70 ? (this.available * 100 / this.capacity < 60 ? (this.available * 100 / this.capacity < 50 ? (this.available * 100 / this.capacity < 40 ? (this.available * 100 / this.capacity >= 30 ? 5 : (this.available * 100 / this.capacity >= 20 ? 4 : (this.available * 100 / this.capacity >= 10 ? 3 : (this.available * 100 / this.capacity >= 5 ? 2 : (this.available * 100 / this.capacity >= 1 ? 1 : 0))))) : 6) : 7) : 8) : 9) : 10)) / 2;
    }
}
