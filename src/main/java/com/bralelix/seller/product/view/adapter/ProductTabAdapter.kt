/*
 * ViewPager2 adapter with one ProductFragment page per child tab of parentTab; each page's title
 * is that child tab's name.
 */
package com.bralelix.seller.product.view.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralelix.seller.product.data.model.TabItem
import com.bralelix.seller.product.view.fragment.ProductFragment
import tabs.TabTitleProvider

class ProductTabAdapter(fragment: Fragment, var parentTab: TabItem) :
    FragmentStateAdapter(fragment),
    TabTitleProvider {
    /**
     * Read from parentTab only once, at construction, so assigning a new parentTab later leaves
     * childTabs unchanged.
     */
    var childTabs: List<TabItem.ChildTabItem>? = parentTab.tabInfos
    override fun getItemCount() = childTabs?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? = childTabs?.get(position)?.name

    /**
     * A null child list gives a blank Fragment.
     */
    override fun createFragment(position: Int) = childTabs?.get(position)?.let {
        ProductFragment.newInstance(parentTab, it)
    } ?: Fragment()
}
