/*
 * Static helpers that forward straight to the matching AccessibilityRecord setters, setting its
 * horizontal and vertical scroll limits and its source view plus virtual descendant id.
 */
package accessibility.span;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccessibilityRecordCompat {

    public static void setMaxScrollX(@NonNull AccessibilityRecord record, int scrollXMax) {
        record.setMaxScrollX(scrollXMax);

    }

    public static void setMaxScrollY(@NonNull AccessibilityRecord record, int scrollXMax) {
        record.setMaxScrollY(scrollXMax);
    }

    public static void setSource(@NonNull AccessibilityRecord record, @Nullable View view, int virtualDescendantId){
        record.setSource(view, virtualDescendantId);
    }
}
