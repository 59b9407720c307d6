package com.alibaba.global.floorcontainer.support

import android.view.ViewGroup

/** Makes the holders of one kind of floor. */
interface NativeHolderFactory<VH> {
    fun createViewHolder(parent: ViewGroup): VH
}
