package com.alibaba.global.floorcontainer.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.floor4.Floor
import com.alibaba.arch.NetworkState

/**
 * The list adapter of [com.alibaba.global.floorcontainer.v2.FloorContainerViewV2]: it shows the
 * floors that [FloorAdapterHelper] hands it, with a row for the list's load state at the end.
 */
interface FloorAdapter {

    /** The adapter to set on the recycler view. */
    fun recyclerAdapter(): RecyclerView.Adapter<*>

    fun submitItems(items: List<Floor>?)

    /** The list's page loads: a retry row while one runs or has failed. */
    fun updateState(state: NetworkState?)

    /** The load of a part of the list, shown as [updateState] shows it. */
    fun updatePartialState(state: NetworkState?)

    /** What the list asks of its source: an empty list, a reload, the next page. */
    interface FloorCallback {
        fun onEmpty(force: Boolean)

        fun reload(force: Boolean)

        fun load(force: Boolean)
    }

    /**
     * A floor's row, made by a [FloorDelegate] that then binds it. A floating row is told its
     * visible rect as the list scrolls, and the page's pause and resume.
     */
    abstract class FloorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var floorDelegate: FloorDelegate<*>? = null

        @Suppress("UNCHECKED_CAST")
        fun <VH : FloorViewHolder> getDelegate(): FloorDelegate<VH>? = floorDelegate as FloorDelegate<VH>?

        open fun isFloating(): Boolean = false

        /** Whether the row shows, and its visible part (null where it is not measured). */
        open fun setVisibleRect(visible: Boolean, rect: Rect?) {}

        open fun onResume() {}

        open fun onPause() {}
    }
}
