/*
 * Provides one ProductTabFragment per tab item for a ViewPager2 and uses tab names as titles.
 * setTabs replaces the list and refreshes every page. tabCode and status, given at construction,
 * pick a starting child tab. When the page for the tab with the matching code is created, it opens
 * at the first child whose status matches. Both values are cleared when used, so later pages open
 * with index -1.
 */
package com.bralelix.seller.product.view.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralelix.seller.product.data.model.TabItem
import com.bralelix.seller.product.view.fragment.ProductTabFragment
import tabs.TabTitleProvider

class TabPagerAdapter @JvmOverloads constructor(
    fragmentActivity: FragmentActivity, var tabCode: String? = null, var status: String? = null
): FragmentStateAdapter(fragmentActivity),
    TabTitleProvider {

    /**
     * Null until setTabs is called, which gives zero pages.
     */
    private var tabs: List<TabItem>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(tabs: List<TabItem>?) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tabs?.size ?: 0

    /**
     * Null only while tabs is unset; a position outside the list throws.
     */
    override fun getPageTitle(position: Int): CharSequence? = tabs?.get(position)?.tabName

    override fun createFragment(position: Int): Fragment {
        // Throws if a page is requested while tabs is null.
        val tab = tabs?.get(position) ?: throw IllegalStateException("tabs is null")

        val tabInfos = tab.tabInfos

        // Preselect the child tab matching the initial status once
        if (!tabCode.isNullOrEmpty() && tab.tabCode == tabCode
            && !tabInfos.isNullOrEmpty()
            && !status.isNullOrEmpty()) {

            // Cleared before the search, so no later page preselects, even if no child status
            // matches here.
            tabCode = null

            tabInfos.forEachIndexed {
                index, childTabItem ->
                if (status == childTabItem.status) {
                    // Cleared so the starting status is used only once.
                    status = null
                    return ProductTabFragment.newInstance(tab, index)
                }
            }
        }

        // -1 is passed when no child is preselected.
        return ProductTabFragment.newInstance(tab, -1)
    }



}
