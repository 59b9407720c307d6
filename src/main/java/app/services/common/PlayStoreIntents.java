package app.services.common;

import android.content.Intent;
import android.net.Uri;

/**
 * The intents that resolve a Play services problem: the store page of a package (with the referrer
 * that the availability check builds), the settings page of a package, and on a watch the
 * companion app's update.
 */
public final class PlayStoreIntents {
    private PlayStoreIntents() {
    }

    /** On a watch without the store: the companion app's page for Play services. */
    public static Intent defaultIntent() {
        return new Intent("com.google.android.clockwork.home.UPDATE_ANDROID_WEAR_ACTION")
                .setPackage("com.google.android.wearable.app");
    }

    public static Intent storeIntent(String packageName, String referrer) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName);
        if (referrer != null && !referrer.isEmpty()) {
            uri.appendQueryParameter("pcampaignid", referrer);
        }
        return new Intent(Intent.ACTION_VIEW, uri.build())
                .setPackage("com.android.vending")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    }

    public static Intent packageIntent(String packageName) {
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
    }
}
