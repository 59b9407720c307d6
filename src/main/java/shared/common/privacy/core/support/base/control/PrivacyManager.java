package shared.common.privacy.core.support.base.control;

import android.content.Context;

import com.alibaba.icbu.app.aliexpress.seller.privacy.PrivacyDialogActivity;
import com.bralelix.app.SplashActivity;

/**
 * The privacy flow's manager as the other version's startup and dialog pages call it: whether the
 * consent is still needed and agreeing go through the app's privacy handler
 * (app.privacy.PrivacyManager), the dialog page is that version's, and the app's start page is the
 * page opened when the launch named none.
 */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public boolean isNeedShowPrivacyDialog(Context context) {
        return app.privacy.PrivacyManager.needsPrivacyAgreement(context);
    }

    public Class<?> getPrivacyDialogActivityClass() {
        return PrivacyDialogActivity.class;
    }

    public void agreePrivacy(Context context) {
        app.privacy.PrivacyManager.getHandler().markAgreed(context);
    }

    public Class<?> getDefaultMainActivityClass() {
        return SplashActivity.class;
    }
}
