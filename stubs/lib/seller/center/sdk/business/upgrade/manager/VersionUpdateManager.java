/*
 * Stand-in for the seller-center SDK's version update manager (the maker's framework, not served):
 * no update service is here, so the check finds no newer version and there is nothing to show.
 */
package lib.seller.center.sdk.business.upgrade.manager;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class VersionUpdateManager {
    private final Activity activity;

    public VersionUpdateManager(Activity activity, View parent) {
        this.activity = activity;
    }

    public void checkNewVersion() {
        Log.i("VersionUpdateManager", "no update service: " + activity.getClass().getSimpleName() + " stays on this version");
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }
}
