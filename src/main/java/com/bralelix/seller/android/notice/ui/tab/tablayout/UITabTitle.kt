/*
 * Carries one tab's title, icon and image, each with a selected variant, plus its unread count and
 * category ids. The mutable isSelected flag drives every getter, so set it before reading.
 */
package com.bralelix.seller.android.notice.ui.tab.tablayout

import android.text.TextUtils
import java.io.Serializable

/**
 * Tab标题数据对象
 */
class UITabTitle(
    private val title: String = "",
    private val selectedTitle: String = "",
    private val icon: String = "",
    private val selectedIcon: String = "",
    private val image: String = "",
    private val selectedImage: String = "",
    var unReadCount: String? = "",
    var categoryId: String? = "",
    var subCategoryId: String? = "",
    var showDefaultIcon: Boolean = false
) : Serializable {
    var isSelected: Boolean = false

    fun getIcon(): String {
        return if (isSelected) selectedIcon else icon
    }

    fun getImage(): String {
        return if (isSelected) selectedImage else image
    }

    fun getTextTitle(): String {
        return if (isSelected) selectedTitle else title
    }

    fun isTextType(): Boolean {
        // True when the title for the current state is non-empty; for example, a tab with a title
        // but an empty selectedTitle is text only while unselected.
        return if (isSelected) !TextUtils.isEmpty(selectedTitle) else !TextUtils.isEmpty(title)
    }
}
