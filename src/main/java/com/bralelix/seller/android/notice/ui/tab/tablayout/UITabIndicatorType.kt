package com.bralelix.seller.android.notice.ui.tab.tablayout

/**
 * Tab indicator type
 */
enum class UITabIndicatorType(val type: String) {
    // underline
    INDICATOR_UNDERLINE("underline"),
    // block
    INDICATOR_RECT("rect")
}
