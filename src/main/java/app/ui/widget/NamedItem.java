/*
 * Exposes a name as a character sequence that may be null.
 */
package app.ui.widget;

import androidx.annotation.Nullable;

public interface NamedItem {
    @Nullable
    CharSequence getName();
}
