/*
 * Serializable holder of tab titles and their style, queried for selection, tab count and content
 * type.
 */
package com.bralelix.seller.android.notice.ui.tab.tablayout

import java.io.Serializable

class UITabsData : Serializable {

    var list: List<UITabTitle> = arrayListOf()
        get() = field
        set(value) {
            field = value
        }

    /**
     * Yields the last selected index, or -1 when nothing is selected.
     */
    fun getSelectPost(): Int = list.foldIndexed(-1) { index, acc, uiTabTitle -> if (uiTabTitle.isSelected) index else acc }

    var style: UITabStyle = UITabStyle.defaultStyle()
        get() = field
        set(value) {
            field = value
        }

    fun isSingleTab(): Boolean = list.size == 1

    fun isTextOnly(): Boolean = (style.tabContentType == UITabType.TYPE_TAB_TEXT_ONLY)

}
