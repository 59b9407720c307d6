/*
 * Keeps its own copy of HistoryItem rows, redrawn in full on each setItems, and binds them into
 * the item_account layout. A tap reports the row's item through
 * HistoryItemCallback.onAccountSelected and never through onItemClick.
 */
package com.bralelix.seller.user.impl.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.user.service.pojo.HistoryItem

/**
 * The login history's rows (the user name and the account name); a tap chooses the account.
 */
class HistoryAdapter(private val callback: HistoryItemCallback) :
    RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private val items = ArrayList<HistoryItem>()

    /**
     * Copies the list, so later changes to the caller's list don't show until the next call; an
     * empty list clears the rows.
     */
    fun setItems(list: List<HistoryItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
        HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = items[position]
        holder.nameText.text = item.userName
        holder.accountText.text = item.accountName
        holder.itemView.setOnClickListener { callback.onAccountSelected(item) }
    }

    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Uses the same view ids as the account rows, since both lists share that layout.
         */
        val nameText: TextView = view.findViewById(R.id.account_name)
        val accountText: TextView = view.findViewById(R.id.account_login_id)
    }
}
