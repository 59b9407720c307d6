package com.alibaba.global.floorcontainer.widget

import android.view.View
import android.view.ViewGroup
import app.floor4.Floor

/**
 * The last delegate that [FloorAdapterHelper] asks: it takes every floor that no other delegate
 * shows, as a row that takes no room.
 */
internal class DefaultFloorDelegate : BaseFloorDelegate<DefaultFloorDelegate.EmptyViewHolder>() {
    override fun getItemType(viewModel: Floor): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EmptyViewHolder(View(parent.context))

    class EmptyViewHolder(view: View) : BaseFloorDelegate.BaseViewHolder(view)
}
