/*
 * Adapts a paged list of ShopItem rows, giving each row holder the shared click listener and a
 * provider for the item chosen at construction.
 */
package app.shop.picker

import android.view.ViewGroup

import app.listadapter.BaseViewHolder
import app.listadapter.LoadMoreAdapter

import com.bralelix.seller.user.service.pojo.ShopItem

class ShopItemAdapter(val clickListener: ShopSelectListener, private val selectedShopItem: ShopItem?) : LoadMoreAdapter<ShopItem>() {

    /**
     * Wraps the constructor's selection so every holder compares against the same item.
     */
    private val provider: ShopItemProvider = object : ShopItemProvider {
        override fun getItem(): ShopItem? {
            return selectedShopItem
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShopItem> {
        return ShopItemViewHolder(parent, clickListener, provider)
    }
}
