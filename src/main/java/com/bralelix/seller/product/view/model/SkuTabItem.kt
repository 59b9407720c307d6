/*
 * Plain holder of a tab code and name, built directly or copied from any BaseSkuTab.
 */
package com.bralelix.seller.product.view.model

import com.bralelix.seller.product.data.model.BaseSkuTab
import kotlin.jvm.JvmField

class SkuTabItem(@JvmField val tabCode: String?, @JvmField val tabName: String?) {

    constructor(skuTab: BaseSkuTab<*>) : this(skuTab.tabCode, skuTab.tabName)
}
