/*
 * Handles only RetryFloorItem floors. It maps them to its single view type and inflates a
 * data-binding layout whose floorItem variable receives the item.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.StateItemBinding
import app.floor4.Floor
import app.floor4.RetryFloorItem

internal class StateFloorDelegate : BaseFloorDelegate<StateFloorDelegate.StateViewHolder>() {
    /**
     * Returning null for every other floor lets the helper move on to the next delegate.
     */
    override fun getItemType(viewModel: Floor): Int? {
        return if (viewModel is RetryFloorItem) {
            VIEW_TYPE_RETRY
        } else null
    }

    /**
     * getItemType only ever produces VIEW_TYPE_RETRY, so the else branch is reached only if some
     * other value is passed in.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
        when (viewType) {
            VIEW_TYPE_RETRY -> {
                val binding = StateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return StateViewHolder(binding)
            }
            else -> throw RuntimeException("Unknown viewType of value: $viewType")
        }
    }

    class StateViewHolder(val binding: StateItemBinding) : BaseFloorDelegate.BaseViewHolder(binding.root) {
        override fun bind(viewModel: Floor?) {
            // A null or non-retry floor sets the binding variable to null.
            binding.floorItem = viewModel as? RetryFloorItem
        }
    }

    companion object {
        private const val VIEW_TYPE_RETRY = 1
    }
}
