package app.runtime.global;

import android.app.Activity;

import java.util.List;

/**
 * Installed through AppGlobals.setActivityStack or the Builder's public activityStack field.
 */
public interface ActivityStack {
    void clearActivities();

    List<Activity> getActivities();

    /** An activity has attached its base context. */
    void onAttach();
}
