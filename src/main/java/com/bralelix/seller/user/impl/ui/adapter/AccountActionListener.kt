/*
 * Callbacks the account list uses to report row taps, row deletions and footer taps.
 */
package com.bralelix.seller.user.impl.ui.adapter

import com.bralelix.seller.user.service.pojo.AccountItem

interface AccountActionListener {

    fun onItemClick(
        item: AccountItem,
        position: Int
    )

    fun onItemDelete(item: AccountItem)

    fun onFooterClick()
}
