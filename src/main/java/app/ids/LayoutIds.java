package app.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Layouts of the photo picker and its preview. */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int photoPicker = R.layout.photo_picker;
    public static final int photoPreview = R.layout.photo_preview;
}
