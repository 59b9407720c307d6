/*
 * Holds a tab strip's look as a Serializable set of mutable fields: nullable color strings, widths
 * and corner radius defaulting to -1, an item limit, a content type and an indicator type. Each
 * paired getter takes a tab's selection state and returns the selected or unselected variant of
 * one setting.
 */
package com.bralelix.seller.android.notice.ui.tab.tablayout

import java.io.Serializable

/**
 * Tab样式
 */
class UITabStyle : Serializable {
    companion object {   // 默认样式
        /**
         * Builds a new instance on each call, so a caller changing one style never alters another.
         */
        fun defaultStyle() : UITabStyle {
            return UITabStyle()
        }
    }
    var dialogTitle: String? = null

    var tabTitleColor: String? = null
    var tabSelectedTitleColor: String? = null
    var tabBorderColor: String? = null
    var tabSelectedBorderColor: String? = null
    /**
     * -1 is the default for both widths, and getBorderWidth returns it unchanged when nothing was
     * assigned.
     */
    var tabBorderWidth: Int = -1
    var tabSelectedBorderWidth: Int = -1
    var tabBgColor: String? = null
    var tabSelectedBgColor: String? = null
    var maxItemCount = 13
    var tabContentType: UITabType = UITabType.TYPE_TAB_TEXT_ONLY
    var typeIndicator: UITabIndicatorType = UITabIndicatorType.INDICATOR_UNDERLINE
    var tabCornerRadius = -1

    var filterStyle = false

    val isUnderLine: Boolean
        get() = typeIndicator == UITabIndicatorType.INDICATOR_UNDERLINE

    val isIndicatorRect: Boolean
        get() = typeIndicator == UITabIndicatorType.INDICATOR_RECT

    fun getTitleTextColor(selected: Boolean): String? {
        return if (selected) tabSelectedTitleColor else tabTitleColor
    }

    fun getBorderColor(selected: Boolean): String? {
        return if (selected) tabSelectedBorderColor else tabBorderColor
    }

    fun getBorderWidth(selected: Boolean): Int {
        return if (selected) tabSelectedBorderWidth else tabBorderWidth
    }

    fun getBgColor(selected: Boolean): String? {
        return if (selected) tabSelectedBgColor else tabBgColor
    }
}
