/*
 * Collects the view ids used by the photo picker and its preview as int constants taken from R, so
 * that code names its views through this class.
 */
package app.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Views of the photo picker and its preview. */
public final class ViewIds {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ViewIds() {
    }

    public static final int titleBar = R.id.photo_title_bar;
    public static final int folderNameView = R.id.photo_picker_folder_name;
    public static final int countView = R.id.photo_picker_count;
    public static final int bottomBar = R.id.photo_picker_bottom_bar;
    public static final int bottomBarContainer = R.id.photo_picker_bottom_bar_container;
    public static final int recyclerView = R.id.photo_picker_grid;
    public static final int previewButton = R.id.photo_picker_preview;
    public static final int doneButton = R.id.photo_picker_done;
    /**
     * The ids from here down carry photo_preview_ names, so they belong to the preview; the ones
     * above, apart from titleBar, carry photo_picker_ names.
     */
    public static final int pager = R.id.photo_preview_pager;
    public static final int imageView = R.id.photo_preview_image;
    public static final int photoViewContainer = R.id.photo_preview_container;
    public static final int modifyButton = R.id.photo_preview_modify;
}
