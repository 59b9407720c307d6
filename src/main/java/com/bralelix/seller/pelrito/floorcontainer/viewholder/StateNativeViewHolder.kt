/*
 * View holder for a state row: Factory inflates the state layout, bindViewModel shows the model's
 * state in the StateView, and clicks on that view reach the optional StateClickListener passed in
 * through the factory.
 */
package com.bralelix.seller.pelrito.floorcontainer.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.aliexpress.uikit.widget.StateView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.icbu.app.aliexpress.seller.R
import lib.app.view.holder.state.model.StateModel
import lib.floor.container.core.support.ViewHolderCreator

/**
 * Passes false to the base Holder, where AENativeViewHolder passes true.
 */
class StateNativeViewHolder(itemView: View, clickListener: StateClickListener?) : ViewHolderFactory.Holder<StateModel>(itemView, false) {

    interface StateClickListener {
        fun onStateClick()
    }

    @JvmField
    val stateView: StateView = itemView.findViewById(R.id.state_view)

    init {
        // -1: the holder is no longer bound to an adapter position
        this.stateView.setOnStateClickListener { _, _ -> if (adapterPosition != -1) clickListener?.onStateClick() }
    }

    override fun bindViewModel(model: StateModel?) {
        // A null model passes a null state to showState.
        stateView.showState(model?.state)
    }

    /**
     * Keeps one listener and hands the same one to every holder it creates.
     */
    class Factory(private val listener: StateClickListener?) : ViewHolderCreator<StateNativeViewHolder> {
        override fun create(parent: ViewGroup): StateNativeViewHolder {
            // Inflated against parent so layout params apply, but not attached; attaching is left
            // to the caller.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.uikit_item_state, parent, false)
            return StateNativeViewHolder(view, listener)
        }
    }

}
