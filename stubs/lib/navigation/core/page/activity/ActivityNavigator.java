/*
 * Stand-in for the navigation library's activity navigator (the maker's, not served): starts the
 * target activity class from the given activity.
 */
package lib.navigation.core.page.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigator {
    private final Activity activity;
    private Class<?> targetClass;

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void start() {
        if (activity != null && targetClass != null) {
            activity.startActivity(new Intent(activity, targetClass));
        }
    }
}
