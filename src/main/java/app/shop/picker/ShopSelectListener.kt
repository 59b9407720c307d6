/*
 * Callback fired when a shop row is tapped, receiving the row's item or null.
 */
package app.shop.picker

import com.bralelix.seller.user.service.pojo.ShopItem

interface ShopSelectListener {

    fun onSelect(shopItem: ShopItem?)
}
