/*
 * Gives access to an AppBarLayout's scrollable height and current scroll offset, and lets callers
 * add offset listeners and later remove the same listener instances.
 */
package app.filter.callback

import com.google.android.material.appbar.AppBarLayout

interface AppBarOffsetHolder {
    /**
     * @return AppBarLayout内可滑动区域的高度
     */
    val scrollRange: Int

    /**
     * @return AppBarLayout内可滑动区域的滚动偏移
     */
    val offsetHeight : Int

    /**
     * 添加[AppBarLayout.OnOffsetChangedListener]的偏移监听器
     */
    fun addOffsetListener(listener: AppBarLayout.OnOffsetChangedListener)

    /**
     * 移除[addOffsetListener]添加的偏移监听器
     */
    fun removeOffsetListener(listener: AppBarLayout.OnOffsetChangedListener)
}
