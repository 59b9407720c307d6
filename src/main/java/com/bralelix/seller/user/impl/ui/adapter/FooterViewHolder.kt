/*
 * Builds the footer row of the account list. A tap on the row records an add-account tracking
 * event and then calls onFooterClick on the listener. The click is wired once in init to the
 * static handleFooterClick, so every tap takes the same path. bind does nothing beyond the hook
 * check, so the footer shows its layout unchanged whatever item it is given.
 */
package com.bralelix.seller.user.impl.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.service.pojo.AccountItem
import app.listadapter.BaseViewHolder
import app.res2.LayoutIds
import app.session.AccountTracker

class FooterViewHolder(
    parent: ViewGroup,
    listener: AccountActionListener?
) : BaseViewHolder<AccountItem>(parent, LayoutIds.item_account_footer) {
    companion object {
        @JvmStatic
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        @JvmStatic
        fun handleFooterClick(
            listener: AccountActionListener?,
            view: View
        ) {
            val surgeon: ISurgeon? = `$surgeonFlag`
            // A hook that accepts this key gets the listener and view instead, and neither
            // tracking nor the listener call runs.
            if (InstrumentAPI.support(surgeon, "1738714316")) {
                surgeon?.`surgeon$dispatch`("1738714316", arrayOf<Any?>(listener, view))
                return
            }
            // Tracking runs before the listener and still runs when the listener is null.
            AccountTracker.trackAddAccountClick()
            listener?.onFooterClick()
        }
    }

    init {
        itemView.setOnClickListener { handleFooterClick(listener, it) }
    }

    override fun bind(adapter: RecyclerView.Adapter<*>, item: AccountItem?, position: Int) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1750414936")) {
            surgeon?.`surgeon$dispatch`("1750414936", arrayOf<Any?>(this, adapter, item, position))
            return
        }
    }
}
