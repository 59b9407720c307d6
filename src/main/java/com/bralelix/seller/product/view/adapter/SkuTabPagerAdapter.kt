/*
 * Base ViewPager2 adapter for SKU tabs that lets subclasses create each page from its SkuTabItem.
 * setTabs swaps the whole list and bumps a generation counter. The counter goes into every item
 * ID, so pages from an earlier list are dropped and rebuilt instead of being reused.
 */
package com.bralelix.seller.product.view.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralelix.seller.product.view.model.SkuTabItem
import tabs.TabTitleProvider
import kotlin.jvm.JvmField

abstract class SkuTabPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa), TabTitleProvider {
    @JvmField
    var tabs: List<SkuTabItem>? = null

    private var generation = 0L

    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(tabs: List<SkuTabItem>?) {
        this.tabs = tabs
        // Must come before notifyDataSetChanged, so that getItemId already returns ids from the
        // new generation when the pager asks for them.
        generation++
        notifyDataSetChanged()
    }

    /**
     * Generation sits in the high 32 bits and the position in the low bits; generation 2, position
     * 3 gives (2 shl 32) or 3 = 8589934595.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) or position.toLong()

    /**
     * Unpacks an id: it stays valid only if its generation is the current one and its position is
     * still below itemCount.
     */
    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < itemCount

    override fun getItemCount() = tabs?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? = tabs?.get(position)?.tabName

    override fun createFragment(position: Int): Fragment = createTabFragment(
        checkNotNull(tabs) { "tabs is null" }[position])

    abstract fun createTabFragment(tab: SkuTabItem): Fragment
}
