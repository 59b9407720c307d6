/*
 * SKU tab pager that creates a SkuStockFragment for each tab from its tabCode.
 */
package com.bralelix.seller.product.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bralelix.seller.product.view.fragment.SkuStockFragment
import com.bralelix.seller.product.view.model.SkuTabItem

class SkuStockTabAdapter(fa: FragmentActivity) : SkuTabPagerAdapter(fa) {
    override fun createTabFragment(item: SkuTabItem): Fragment = SkuStockFragment.newInstance(item.tabCode)
}
