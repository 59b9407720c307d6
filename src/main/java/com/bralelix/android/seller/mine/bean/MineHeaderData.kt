package com.bralelix.android.seller.mine.bean

import com.bralelix.seller.user.service.pojo.ShopLabelList

/**
 * What the mine tab's header shows of the selected shop's account.
 */
data class MineHeaderData(
    val imageUrl: String?,
    val userName: String?,
    val storeId: String?,
    val labels: List<ShopLabelList>?
)
