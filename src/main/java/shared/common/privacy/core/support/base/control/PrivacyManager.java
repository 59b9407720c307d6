package shared.common.privacy.core.support.base.control;

import android.content.Context;

import com.bralelix.app.SplashActivity;

/**
 * The privacy flow's manager as the other version's dialog page calls it: agreeing records the
 * consent through the app's privacy handler (app.privacy.PrivacyManager), and the app's start
 * page is the page opened when the launch named none.
 */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public void agreePrivacy(Context context) {
        app.privacy.PrivacyManager.getHandler().markAgreed(context);
    }

    public Class<?> getDefaultMainActivityClass() {
        return SplashActivity.class;
    }
}
