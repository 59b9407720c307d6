/*
 * Scores the totalMemoryMb field by bands, from 10 at 6144 MB down to 1 at 512 MB. The
 * DisplayMetrics argument is ignored.
 */
package app.privatix;

import android.util.DisplayMetrics;

public class StorageScore {
    public long totalMemoryMb = 0;

    public int getScore(DisplayMetrics screenInfo) {
        return this.totalMemoryMb >= 6144 ? 10 : (this.totalMemoryMb >= 4096 ? 9 : (this.totalMemoryMb >= 3072 ? 7 : (this.totalMemoryMb >= 2048 ? 5 : (this.totalMemoryMb >= 1024 ? 3 : (this.totalMemoryMb >= 512 ? 1 : 8)))));
    }
}
