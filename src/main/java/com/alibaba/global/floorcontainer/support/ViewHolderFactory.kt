/*
 * Declares a factory that builds one floor view holder for a parent.
 */
package com.alibaba.global.floorcontainer.support

import android.view.ViewGroup
import app.floor4.Floor

interface ViewHolderFactory<VH : FloorAdapter.FloorViewHolder<out Floor>> {
  fun createViewHolder(parent: ViewGroup): VH
}
