/*
 * Exposes a key and value pair of character sequences.
 */
package app.ui.widget;

import androidx.annotation.Nullable;

public interface KeyValueItem {

    @Nullable
    CharSequence getKey();

    @Nullable
    CharSequence getValue();
}
