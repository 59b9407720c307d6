/*
 * Callback that receives an image cursor, or null when the loader resets.
 */
package app.media;

import android.database.Cursor;

public interface CursorListener {
    void onCursor(Cursor icons);
}
