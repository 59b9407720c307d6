package app.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Colours of the photo picker's buttons and check marks. */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int colorEnabled = R.color.photo_picker_enabled;
    public static final int colorDisabled = R.color.photo_picker_disabled;
    public static final int checked = R.color.photo_picker_checked;
    public static final int unchecked = R.color.photo_picker_unchecked;
}
