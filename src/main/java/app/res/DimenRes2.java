package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Sizes of the message screens.
 */
public final class DimenRes2 {

    private DimenRes2() {
    }

    public static final int statusBarHeight = R.dimen.message_status_bar_height;

    // The chat's expressions, extend panel and quick replies.
    public static final int emoticonSize = R.dimen.chat_emoticon_size;
    public static final int extendPageInset = R.dimen.chat_extend_page_inset;
    public static final int itemHorizontalSpace = R.dimen.chat_expression_horizontal_space;
    public static final int itemVerticalSpace = R.dimen.chat_expression_vertical_space;
    public static final int pageWidthOffset = R.dimen.chat_expression_page_offset;
    public static final int wideLayoutOffset = R.dimen.chat_expression_wide_offset;
    public static final int quickReplyItemSpacing = R.dimen.quick_reply_item_spacing;

    // The message tab.
    public static final int defaultMargin = R.dimen.message_default_margin;
    public static final int tagSpacing = R.dimen.message_tag_spacing;
    public static final int cardCornerRadius = R.dimen.message_card_corner_radius;

    // The chat screen, its message rows and cards.
    public static final int quickReplySpacing = R.dimen.chat_quick_reply_spacing;
}
