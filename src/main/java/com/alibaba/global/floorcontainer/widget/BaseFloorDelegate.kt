package com.alibaba.global.floorcontainer.widget

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.floor4.Floor

/**
 * Makes the rows of a floor container: says which floors it shows, under which view type, and
 * creates their holders.
 */
abstract class BaseFloorDelegate<VH : BaseFloorDelegate.BaseViewHolder> : FloorDelegate<VH> {

    /** The owner of the container's lifecycle, once the container has one. */
    var lifecycleOwner: LifecycleOwner? = null

    /** The view type of the floor's row, or null when this delegate does not show the floor. */
    abstract fun getItemType(viewModel: Floor): Int?

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    override fun matchViewType(viewModel: Floor): Int? = getItemType(viewModel)

    override fun createHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent, viewType).also { it.floorDelegate = this }

    override fun bind(holder: VH, viewModel: Floor?, position: Int, payloads: List<Any>?) {
        holder.bind(viewModel)
    }

    abstract class BaseViewHolder @JvmOverloads constructor(
        itemView: View,
        val requireVisibleRect: Boolean = false,
    ) : FloorAdapter.FloorViewHolder(itemView) {
        open fun bind(viewModel: Floor?) {}

        override fun isFloating(): Boolean = requireVisibleRect
    }
}
