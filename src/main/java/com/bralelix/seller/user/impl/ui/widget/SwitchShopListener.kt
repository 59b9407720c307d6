/*
 * Handles a shop picked in the shop picker: for a non-null shop it logs a switch_shop_click event
 * carrying the previous and new channelSellerId and shopId, then asks IUserService to make the new
 * shop the selected one, while a null pick does nothing.
 */
package com.bralelix.seller.user.impl.ui.widget

import app.shop.picker.ShopSelectListener
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.pojo.ShopItem
import launch.BaseService as ServiceLocator
import app.monitor4.TrackUtil

class SwitchShopListener: ShopSelectListener {

    override fun onSelect(shopItem: ShopItem?) {
        if (shopItem != null) {
            val monitorMap: MutableMap<String, String> = LinkedHashMap()
            val userService =
                ServiceLocator.getServiceInstance(IUserService::class.java)
            // Read before updateSelectedShop, so it still holds the shop being left; missing IDs
            // are logged as empty strings.
            val lastShopItem = userService.getSelectedShopInfo()
            monitorMap["preChannelSellerId"] = lastShopItem?.channelSellerId.orEmpty()
            monitorMap["preShopId"] = lastShopItem?.shopId.orEmpty()
            monitorMap["newChannelSellerId"] = shopItem.channelSellerId.orEmpty()
            monitorMap["newShopId"] = shopItem.shopId.orEmpty()
            TrackUtil.trackButtonClick(
                "Page_AESeller_switchShop",
                "switch_shop_click", monitorMap
            )

            ServiceLocator.getServiceInstance(IUserService::class.java)
                .updateSelectedShop(shopItem, null)
        }
    }
}
