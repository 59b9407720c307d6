package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.floor4.Floor
import app.floor4.FloorListSource
import com.alibaba.arch.NetworkState

/**
 * A pull-to-refresh list of floors: it shows the loaded floors of its view model, one row a floor,
 * made by the first attached delegate that takes the floor; pulling refreshes the view model.
 * Observes the view model while the lifecycle it is added to lives.
 */
open class FloorContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs), DefaultLifecycleObserver {

    val recyclerView: RecyclerView = RecyclerView(context)
    private val delegates = mutableListOf<BaseFloorDelegate<*>>()
    private val floorAdapter = FloorListAdapter()
    private var owner: LifecycleOwner? = null
    private var observedFloors: LiveData<List<Floor>>? = null
    private var observedState: LiveData<NetworkState>? = null
    // Floors that come in above the first one shown (a widget's data answered after the page
    // showed) would stay above the list's top: a list at its top stays there.
    private val floorsObserver = Observer<List<Floor>> {
        val atTop = !recyclerView.canScrollVertically(-1)
        floorAdapter.submitList(it) { if (atTop) recyclerView.scrollToPosition(0) }
    }
    private val stateObserver = Observer<NetworkState> { isRefreshing = it == NetworkState.running() }

    var viewModel: FloorListSource? = null
        set(value) {
            field = value
            observe()
        }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = floorAdapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnRefreshListener { viewModel?.refresh() }
    }

    fun attachDelegate(delegate: BaseFloorDelegate<*>) {
        delegate.lifecycleOwner = owner
        delegates.add(delegate)
    }

    override fun onCreate(owner: LifecycleOwner) {
        this.owner = owner
        delegates.forEach { it.lifecycleOwner = owner }
        observe()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopObserving()
        this.owner = null
        delegates.forEach { it.lifecycleOwner = null }
    }

    private fun observe() {
        stopObserving()
        val owner = owner ?: return
        val source = viewModel ?: return
        observedFloors = source.getLoadedFloors().also { it.observe(owner, floorsObserver) }
        observedState = source.getState().also { it.observe(owner, stateObserver) }
    }

    private fun stopObserving() {
        observedFloors?.removeObserver(floorsObserver)
        observedState?.removeObserver(stateObserver)
        observedFloors = null
        observedState = null
    }

    private inner class FloorListAdapter : ListAdapter<Floor, RecyclerView.ViewHolder>(Floor.diffCallback) {

        override fun getItemViewType(position: Int): Int {
            val floor = getItem(position)
            delegates.forEachIndexed { index, delegate ->
                val type = delegate.getItemType(floor)
                if (type != null) return (index + 1 shl TYPE_BITS) or type
            }
            return NO_DELEGATE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == NO_DELEGATE) return EmptyHolder(View(parent.context))
            val delegate = delegates[(viewType shr TYPE_BITS) - 1]
            return delegate.onCreateViewHolder(parent, viewType and TYPE_MASK)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? BaseFloorDelegate.BaseViewHolder)?.bind(getItem(position))
        }
    }

    /** The row of a floor that no delegate shows: it takes no room. */
    private class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TYPE_BITS = 16
        const val TYPE_MASK = (1 shl TYPE_BITS) - 1
        const val NO_DELEGATE = 0
    }
}
