/*
 * Routes RecyclerView adapter work for Floor items to a list of delegates and gives each floorKey
 * its own integer view type. getItemViewType asks the delegates to match a floor, starting with
 * the most recently added. It records the match in two maps, one keyed by floorKey and one by the
 * issued view type. onCreateViewHolder later looks that view type up to call the same delegate
 * with its sub view type, and binding goes through whatever delegate the holder returns from
 * getDelegate. submitList swaps between a plain and a paged backing adapter to suit the list's
 * type, and reattaches it to the RecyclerView given to attachRecyclerView.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.arch.NetworkState
import com.alibaba.global.floorcontainer.widget.FloorAdapter.FloorCallback
import com.alibaba.global.floorcontainer.widget.FloorAdapter.FloorViewHolder
import app.config6.AppFlags
import app.config6.FloorLogger
import app.floor4.Floor

internal class FloorAdapterHelper(private val loadCallback: FloorCallback) {
    /**
     * Order matters. The first delegate that matches wins, and addDelegate inserts at the front,
     * so StateFloorDelegate, added after DefaultFloorDelegate in init, is tried first.
     */
    private val delegates: MutableList<FloorDelegate<*>> = ArrayList()

    /**
     * Starts as the plain list adapter. submitList may replace it with a new instance whenever the
     * kind of list changes.
     */
    private var adapter: FloorAdapter = FloorListAdapter(this, loadCallback)

    private var recyclerView: RecyclerView? = null

    /**
     * Each registration takes the next value (1, 2, 3, …), and values are never reused.
     */
    private var nextViewType = 1

    private val holdersById = mutableMapOf<String, ViewTypeHolder>()

    private val holdersByType = mutableMapOf<Int, ViewTypeHolder>()

    /**
     * viewType is the adapter-wide id handed to RecyclerView. subViewType is what the delegate's
     * matchViewType returned, and it is passed back to createHolder.
     */
    data class ViewTypeHolder(
        val viewType: Int,
        val subViewType: Int,
        val delegate: FloorDelegate<*>
    )

    init {
        addDelegate(DefaultFloorDelegate())
        addDelegate(StateFloorDelegate())
    }

    /**
     * Always issues a fresh view type, even for an id already registered. The id map entry is then
     * overwritten, while the older entry stays in holdersByType.
     */
    fun registerDelegate(viewTypeId: String, subViewType: Int, delegate: FloorDelegate<*>): ViewTypeHolder {
        val viewType = nextViewType++
        return ViewTypeHolder(viewType, subViewType, delegate).also {
            holdersById[viewTypeId] = it
            holdersByType[viewType] = it
        }
    }

    /**
     * Binds outside RecyclerView's flow, with position -1 and no payloads. A null holder is only
     * logged.
     */
    fun bindViewHolder(viewModel: Floor?, holder: FloorViewHolder?) {
        if (holder != null) {
            val floorHolder = holder
            val delegate: FloorDelegate<FloorViewHolder>? = floorHolder.getDelegate()
            delegate?.bind(floorHolder, viewModel, -1, null)
        }

        if (AppFlags.isEnabled()) {
            FloorLogger.d(TAG, "adapter: 0x${hashCode().toString(16)}, bindViewHolder, holder: 0x${holder?.hashCode()?.toString(16) ?: 0}, viewModel: $viewModel")
        }
    }

    /**
     * Builds a holder from the first matching delegate and inserts its view into parent at the
     * given index, so the index must be valid for parent. It does not touch the view type maps,
     * and returns null when no delegate matches.
     */
    fun createViewHolder(viewModel: Floor, parent: ViewGroup, position: Int): FloorViewHolder? {
        for (delegate in delegates) {
            val viewType = delegate.matchViewType(viewModel)
            if (viewType != null) {
                val holder = delegate.createHolder(parent, viewType)
                parent.addView(holder.itemView, position)
                if (AppFlags.isEnabled()) {
                    FloorLogger.d(TAG, "adapter: 0x${this@FloorAdapterHelper.hashCode().toString(16)}, createViewHolder, holder: 0x${holder.hashCode().toString(16)}, viewModel: $viewModel")
                }
                return holder
            }
        }
        return null
    }

    /**
     * The floorKey cache means every floor with the same key reuses the first view type issued for
     * it. Delegates are only consulted on a miss, and a floor that no delegate matches throws.
     */
    fun getItemViewType(position: Int, viewModel: Floor): Int {
        val key = viewModel.floorKey

        val holder0 = holdersById[key]
        if (holder0 != null) {
            return holder0.viewType
        }

        for (delegate in delegates) {
            val subViewType: Int? = delegate.matchViewType(viewModel)
            if (subViewType != null) {
                val holder = registerDelegate(key, subViewType, delegate)
                return holder.viewType
            }
        }
        throw RuntimeException("getItemViewType, viewModel not handled: $viewModel")
    }

    fun onBindViewHolder(holder: FloorViewHolder, position: Int, viewModel: Floor?) {
        if (AppFlags.isEnabled()) {
            FloorLogger.d(TAG, "adapter: 0x${hashCode().toString(16)}, onBindViewHolder, holder: 0x${holder.hashCode().toString(16)}, position: $position, viewModel: $viewModel")
        }
        val delegate: FloorDelegate<FloorViewHolder>? = holder.getDelegate()
        delegate?.bind(holder, viewModel, position, null)
    }

    fun onBindViewHolderPayloads(holder: FloorViewHolder, position: Int, viewModel: Floor?, payloads: List<Any>) {
        if (AppFlags.isEnabled()) {
            FloorLogger.d(TAG, "adapter: 0x${hashCode().toString(16)}, onBindViewHolder, holder: 0x${holder.hashCode().toString(16)}, position: $position, payloads: $payloads, viewModel: $viewModel")
        }
        val delegate: FloorDelegate<FloorViewHolder>? = holder.getDelegate()
        delegate?.bind(holder, viewModel, position, payloads)
    }

    /**
     * viewType must be one issued through registerDelegate, normally by getItemViewType, or this
     * throws. The layout-height logger is attached only if the flag is on when the holder is
     * created.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        val holder = holdersByType[viewType]
        if (holder != null) {
            val delegate = holder.delegate
            val created: FloorViewHolder = delegate.createHolder(parent, holder.subViewType)
            if (AppFlags.isEnabled()) {
                FloorLogger.i(TAG, "adapter: 0x${this@FloorAdapterHelper.hashCode().toString(16)}, onCreateViewHolder, holder: 0x${created.hashCode().toString(16)}, viewType: $viewType")

                created.itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override
                    fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        FloorLogger.i(TAG, "adapter: 0x${this@FloorAdapterHelper.hashCode().toString(16)}, onLayoutChange, holder: 0x${created.hashCode().toString(16)}, height: ${bottom - top}")
                    }

                })
            }
            return created
        }
        throw RuntimeException("Invalid viewType: $viewType")
    }

    @MainThread
    fun addDelegate(delegate: FloorDelegate<*>) {
        // Prepending gives later registrations priority over earlier ones.
        delegates.add(0, delegate)
    }

    /**
     * Passing the same view does nothing. A different or null view first clears the old view's
     * adapter, so two views never hold this adapter at once.
     */
    fun attachRecyclerView(recyclerView: RecyclerView?) {
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView!!.adapter = null
            }
            this.recyclerView = recyclerView
            if (this.recyclerView != null) {
                this.recyclerView!!.adapter = adapter.recyclerAdapter()
            }
        }
    }

    /**
     * A PagedList while the plain adapter is active switches to a paged one. A non-null, non-paged
     * list while the paged adapter is active switches back. Null never switches. After any switch,
     * the new adapter is installed on the attached view before items are submitted.
     */
    fun <T : List<Floor>> submitList(items: T?) {
        if (adapter is FloorListAdapter && items is PagedList<*>) {
            adapter = FloorPagedListAdapter(this, loadCallback)
            recyclerView?.run {
                this.adapter = this@FloorAdapterHelper.adapter.recyclerAdapter()
            }
        } else if (adapter is FloorPagedListAdapter && items != null && items !is PagedList<*>) {
            adapter = FloorListAdapter(this, loadCallback)
            recyclerView?.run {
                this.adapter = this@FloorAdapterHelper.adapter.recyclerAdapter()
            }
        }
        adapter.submitItems(items)
    }

    /**
     * State goes to whichever adapter is current at the time of the call.
     */
    fun dispatchState(networkState: NetworkState?) {
        adapter.updateState(networkState)
    }

    fun dispatchPartialState(networkState: NetworkState?) {
        adapter.updatePartialState(networkState)
    }

    companion object {
        private const val TAG = "FloorAdapterHelper"
    }
}
