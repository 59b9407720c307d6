package com.alibaba.global.floorcontainer.widget

import android.view.ViewGroup
import app.floor4.Floor

/**
 * Makes and binds the rows of the floors that it takes, for [FloorAdapterHelper].
 */
interface FloorDelegate<VH : FloorAdapter.FloorViewHolder> {

    /** The delegate's own view type for the floor, or null when it does not show the floor. */
    fun matchViewType(viewModel: Floor): Int?

    fun createHolder(parent: ViewGroup, viewType: Int): VH

    fun bind(holder: VH, viewModel: Floor?, position: Int, payloads: List<Any>?)
}
