/*
 * Adds to PageHost an optional page SPM and page id, a non-null SpmTracker and isTrackable;
 * SpmTracker uses the SPM and the id for its first two parts.
 */
package app.monitor4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 支持 SPM 的页面
 */
public interface TrackablePage extends PageHost {

    @Nullable
    String getPageSpm();

    @Nullable
    String getPageId();

    @NonNull
    SpmTracker getSpmTracker();

    boolean isTrackable();
}
