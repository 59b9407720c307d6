/*
 * Stand-in for the plug-in host framework's module base (the other app version's framework, which no
 * file holds): a bridge module working for its page's activity.
 */
package shared.seller.center.lib.foundation.plugin.module;

import android.app.Activity;

public abstract class BaseModule {
    protected Activity activity;

    public BaseModule(Activity activity) {
        this.activity = activity;
    }
}
