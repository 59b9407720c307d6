/*
 * Gives the photo picker and its preview their string resource ids as int constants taken from R,
 * so that code names its texts through this class.
 */
package app.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Texts of the photo picker and its preview. */
public final class StringIds {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private StringIds() {
    }

    public static final int allPhotos = R.string.photo_picker_all_photos;
    public static final int cancel = R.string.photo_picker_cancel;
    public static final int done = R.string.photo_picker_done;
    public static final int permissionDenied = R.string.media_permission_denied;
    public static final int save = R.string.photo_preview_save;
    public static final int saveFailed = R.string.photo_preview_save_failed;
    public static final int saveSuccess = R.string.photo_preview_save_success;
}
