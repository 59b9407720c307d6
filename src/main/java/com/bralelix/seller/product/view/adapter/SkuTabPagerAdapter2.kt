/*
 * Supplies a SkuPriceFragment for each tab, built from the tab's code, on top of
 * SkuTabPagerAdapter's paging.
 */
package com.bralelix.seller.product.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bralelix.seller.product.view.fragment.SkuPriceFragment
import com.bralelix.seller.product.view.model.SkuTabItem

class SkuTabPagerAdapter2(fragmentActivity: FragmentActivity) : SkuTabPagerAdapter(fragmentActivity) {
    override fun createTabFragment(tab: SkuTabItem): Fragment = SkuPriceFragment.newInstance(tab.tabCode)
}
