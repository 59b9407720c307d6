package app.util;

import android.content.Intent;
import android.os.Parcelable;

import androidx.core.content.IntentCompat;

import java.util.ArrayList;

/**
 * Typed Parcelable list extras of an intent; null for a null intent or a missing extra.
 */
public final class IntentExtras {

    private IntentExtras() {
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Intent intent, String name,
                                                                            Class<T> type) {
        return intent == null ? null : IntentCompat.getParcelableArrayListExtra(intent, name, type);
    }
}
