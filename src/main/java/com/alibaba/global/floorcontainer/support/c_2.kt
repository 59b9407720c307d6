package com.alibaba.global.floorcontainer.support

import android.view.ViewGroup

/**
 * Makes the holders of one kind of floor, under the two names that its callers use: a maker
 * writes one of them, the other hands on to it.
 */
interface c_2<VH> {
    fun createViewHolder(parent: ViewGroup): VH = a(parent)

    fun a(parent: ViewGroup): VH = createViewHolder(parent)
}
