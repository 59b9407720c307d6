/* Stand-in for the other app version's album page contract (its framework, which no file holds): the device's pictures, and the end of an avatar's upload. */
package shared.lib.app.core.feature.plugin.module.photo;

import android.database.Cursor;

public interface PhotoPickerView {
    void setCursor(Cursor cursor);

    void onAvatarUploaded(boolean success);
}
