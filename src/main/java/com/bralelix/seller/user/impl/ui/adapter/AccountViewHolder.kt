/*
 * Binds one AccountItem into the item_account row. It reads delete mode, the signing-in user and
 * the current user from the adapter it is handed, and routes taps back to the
 * AccountActionListener.
 */
package com.bralelix.seller.user.impl.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import app.res2.LayoutIds
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.user.service.pojo.AccountItem

/**
 * A saved account's row: its name and login id, "current" or "signing in" from the adapter's state,
 * and the remove button while the adapter is in delete mode.
 */
class AccountViewHolder(
    parent: ViewGroup,
    private val listener: AccountActionListener?
) : BaseViewHolder<AccountItem>(parent, LayoutIds.item_account) {
    private val nameText: TextView = findView(R.id.account_name)
    private val loginIdText: TextView = findView(R.id.account_login_id)
    private val stateText: TextView = findView(R.id.account_state)
    private val deleteButton: View = findView(R.id.account_delete)

    override fun bind(adapter: RecyclerView.Adapter<*>, item: AccountItem?, position: Int) {
        // A null item leaves the row as it was last bound, listeners included.
        if (item == null) {
            return
        }
        nameText.text = item.loginName.ifEmpty { item.accountName }
        loginIdText.text = item.loginId
        val accounts = adapter as? UserHistoryAccountAdapterV2
        // False for any other adapter, so the row then shows no remove button.
        val deleteMode = accounts?.isAllLoaded() == true
        deleteButton.visibility = if (deleteMode) View.VISIBLE else View.GONE
        stateText.text = when {
            // Delete mode hides the state; otherwise signing in outranks current when both ids
            // match.
            deleteMode -> null
            item.userId == accounts?.getSelectedUserId() -> getContext().getString(R.string.login_signing_in)
            item.userId == accounts?.getCurrentMemberSeq() -> getContext().getString(R.string.login_current_account)
            else -> null
        }
        // The position is read at tap time, so it follows later moves. Listeners are replaced on
        // each bind and hold the item last bound.
        itemView.setOnClickListener { listener?.onItemClick(item, bindingAdapterPosition) }
        deleteButton.setOnClickListener { listener?.onItemDelete(item) }
    }
}
