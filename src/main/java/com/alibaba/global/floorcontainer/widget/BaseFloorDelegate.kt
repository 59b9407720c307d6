package com.alibaba.global.floorcontainer.widget

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.floor4.Floor

/**
 * Makes the rows of a floor container: says which floors it shows, under which view type, and
 * creates their holders.
 */
abstract class BaseFloorDelegate<VH : BaseFloorDelegate.BaseViewHolder> {

    /** The owner of the container's lifecycle, once the container has one. */
    var lifecycleOwner: LifecycleOwner? = null

    /** The view type of the floor's row, or null when this delegate does not show the floor. */
    abstract fun getItemType(viewModel: Floor): Int?

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract class BaseViewHolder @JvmOverloads constructor(
        itemView: View,
        val requireVisibleRect: Boolean = false,
    ) : RecyclerView.ViewHolder(itemView) {
        open fun bind(viewModel: Floor?) {}
    }
}
