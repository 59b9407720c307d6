/*
 * Stand-in for intents.IntentExtras, a compatibility helper that no registry serves: a typed
 * Parcelable extra of an intent, on AndroidX's IntentCompat.
 */
package intents;

import android.content.Intent;
import android.os.Parcelable;

import androidx.core.content.IntentCompat;

public final class IntentExtras {
    private IntentExtras() {
    }

    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name, Class<T> type) {
        return intent == null ? null : IntentCompat.getParcelableExtra(intent, name, type);
    }
}
