/*
 * Stores privacy consent as a boolean in the sp_privacy preferences file and names the two
 * activities the privacy flow uses; a missing flag counts as not agreed, so shouldShowPrivacy
 * stays true until markAgreed runs.
 */
package app.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.bralelix.app.privacy.PrivacyActivity;
import com.bralelix.app.privacy.PrivacyStartupActivity;

public class PrivacyAgreementImpl implements PrivacyHandler {
    @Override
    public boolean shouldShowPrivacy(Context context) {
        return !hasAgreedPrivacy(context);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void markAgreed(Context context) {
        // commit() writes synchronously, so the flag is on disk before this returns and other
        // processes opening the file with MODE_MULTI_PROCESS can read it.
        getPrivacyPrefs(context)
            .edit()
            .putBoolean("has_agree_privacy", true)
            .commit();
    }

    @Override
    public Class<?> getStartupActivity() {
        return PrivacyStartupActivity.class;
    }

    @Override
    public Class<?> getPrivacyActivity() {
        return PrivacyActivity.class;
    }

    public static SharedPreferences getPrivacyPrefs(Context context) {
        return context.getSharedPreferences("sp_privacy", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public final boolean hasAgreedPrivacy(Context context) {
        return getPrivacyPrefs(context).getBoolean("has_agree_privacy", false);
    }
}
