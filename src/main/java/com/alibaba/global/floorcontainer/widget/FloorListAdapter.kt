package com.alibaba.global.floorcontainer.widget

import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.floor4.Floor
import app.floor4.RetryFloorItem
import com.alibaba.arch.NetworkState
import com.alibaba.global.floorcontainer.widget.FloorAdapter.FloorViewHolder

/**
 * The rows of [FloorAdapterHelper]'s list: its floors, then one retry row ([RetryFloorItem])
 * while the list's or the next page's load runs or has failed; the retry button of a failed one
 * loads that page again. Making and binding the rows goes through the helper.
 */
internal abstract class FloorRecyclerAdapter(
    private val helper: FloorAdapterHelper,
    protected val loadCallback: FloorAdapter.FloorCallback
) : RecyclerView.Adapter<FloorViewHolder>(), FloorAdapter {
    private var stateRow: RetryFloorItem? = null

    protected abstract val floorCount: Int

    protected abstract fun floorAt(position: Int): Floor?

    /** The last floor was bound. */
    protected open fun onEndBound() {}

    private fun itemAt(position: Int): Floor? = if (position < floorCount) floorAt(position) else stateRow

    override fun recyclerAdapter(): RecyclerView.Adapter<*> = this

    override fun getItemCount(): Int = floorCount + (if (stateRow == null) 0 else 1)

    override fun getItemViewType(position: Int): Int =
        helper.getItemViewType(position, itemAt(position)!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder =
        helper.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
        helper.onBindViewHolder(holder, position, itemAt(position))
        if (position == floorCount - 1) onEndBound()
    }

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else helper.onBindViewHolderPayloads(holder, position, itemAt(position), payloads)
    }

    override fun updateState(state: NetworkState?) = showState(state)

    override fun updatePartialState(state: NetworkState?) = showState(state)

    private fun showState(state: NetworkState?) {
        val old = stateRow
        stateRow = if (state == null || state == NetworkState.success()) null
        else RetryFloorItem(floorCount, state) { loadCallback.load(true) }
        when {
            old == null && stateRow != null -> notifyItemInserted(floorCount)
            old != null && stateRow == null -> notifyItemRemoved(floorCount)
            old != null -> notifyItemChanged(floorCount)
        }
    }
}

/** A plain list of floors, diffed off the main thread; binding the last floor asks for the next page. */
internal class FloorListAdapter(helper: FloorAdapterHelper, loadCallback: FloorAdapter.FloorCallback) :
    FloorRecyclerAdapter(helper, loadCallback) {
    private val differ = AsyncListDiffer(this, Floor.diffCallback)

    override val floorCount: Int
        get() = differ.currentList.size

    override fun floorAt(position: Int): Floor? = differ.currentList[position]

    override fun onEndBound() = loadCallback.load(false)

    override fun submitItems(items: List<Floor>?) {
        differ.submitList(items)
        if (items.isNullOrEmpty()) loadCallback.onEmpty(false)
    }
}

/** A paged list of floors, which loads its own pages as its rows are bound. */
internal class FloorPagedListAdapter(helper: FloorAdapterHelper, loadCallback: FloorAdapter.FloorCallback) :
    FloorRecyclerAdapter(helper, loadCallback) {
    private val differ = AsyncPagedListDiffer(this, Floor.diffCallback)

    override val floorCount: Int
        get() = differ.itemCount

    override fun floorAt(position: Int): Floor? = differ.getItem(position)

    @Suppress("UNCHECKED_CAST")
    override fun submitItems(items: List<Floor>?) {
        differ.submitList(items as PagedList<Floor>?)
        if (items.isNullOrEmpty()) loadCallback.onEmpty(false)
    }
}
