package com.bralelix.seller.android.notice.ui.tab.tablayout

/**
 * Tab Type
 */
enum class UITabType(val type: String) {
    // only text
    TYPE_TAB_TEXT_ONLY("text_only"),
    // text + image
    TYPE_TAB_TEXT_IMAGE("text_image")
}
