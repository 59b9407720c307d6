package com.bralelix.seller.user.impl.ui.adapter

import com.bralelix.seller.user.service.pojo.HistoryItem

/**
 * What the login-history list tells its host: a row tapped, and the account chosen.
 */
interface HistoryItemCallback {
    fun onItemClick(item: HistoryItem)

    fun onAccountSelected(item: HistoryItem)
}
