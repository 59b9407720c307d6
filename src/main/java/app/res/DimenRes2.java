package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Sizes of the message screens.
 */
public final class DimenRes2 {

    private DimenRes2() {
    }

    public static final int statusBarHeight = R.dimen.message_status_bar_height;

    // The message tab.
    public static final int defaultMargin = R.dimen.message_default_margin;
    public static final int tagSpacing = R.dimen.message_tag_spacing;
    public static final int cardCornerRadius = R.dimen.message_card_corner_radius;

    // The chat screen, its message rows and cards.
    public static final int quickReplySpacing = R.dimen.chat_quick_reply_spacing;
}
