/*
 * Stand-in for the seller-center framework's login page helper (the maker's framework, not
 * served): the new-version check runs the app's update check (AEUpgradeWrapper, as the home page
 * does); the page's other events leave it nothing to do.
 */
package lib.common.base.core.biz.feature.loginpage;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.bralelix.seller.upgrade.AEUpgradeWrapper;
import com.bralelix.seller.upgrade.core.UpgradeConfig;

import app.language.SellerLanguageManager;

public class LoginPageController {
    private final ComponentActivity activity;

    public LoginPageController(ComponentActivity activity, View container) {
        this.activity = activity;
    }

    public void checkNewVersion() {
        new AEUpgradeWrapper(activity).startUpgrade(new UpgradeConfig.Builder()
                .setBehavior(0)
                .setLanguageCode(SellerLanguageManager.getInstance().getLanguageCode())
                .build());
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
