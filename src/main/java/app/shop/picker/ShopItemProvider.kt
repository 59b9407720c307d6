/*
 * Supplies the currently selected ShopItem, or null when none, to rows that highlight it.
 */
package app.shop.picker

import com.bralelix.seller.user.service.pojo.ShopItem

interface ShopItemProvider {
    fun getItem(): ShopItem?
}
