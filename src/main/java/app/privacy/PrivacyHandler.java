/*
 * Contract that PrivacyManager and PrivacyInstrumentation use to decide when to gate and where to
 * redirect.
 */
package app.privacy;

import android.content.Context;

public interface PrivacyHandler {
    boolean shouldShowPrivacy(Context context);

    void markAgreed(Context context);

    Class<?> getStartupActivity();

    Class<?> getPrivacyActivity();
}
