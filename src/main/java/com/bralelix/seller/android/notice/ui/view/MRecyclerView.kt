/*
 * Extends a TRecyclerView with visible-position queries and a load-more trigger.
 * LinearLayoutManager answers directly, while StaggeredGridLayoutManager fills per-span arrays
 * cached in spanPositions and firstPositions, which getMaxPosition and getMinPosition reduce to
 * one position. init hands this view to a NoticeScrollListener. scrollState is a public field that
 * applyScrollState writes and notifyScrollState reads. loadMoreIfNeeded compares the last
 * completely visible position with itemCount and calls the LoadListener set through
 * setLoadListener.
 */
package com.bralelix.seller.android.notice.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.taobao.uikit.feature.view.TRecyclerView
import app.notice.scroll.NoticeScrollListener

class MRecyclerView : TRecyclerView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun interface LoadListener {
        fun onLoadMore()
    }

    /**
     * Loading fires once the last completely visible position reaches itemCount minus this value
     * minus 2; with 4 and 20 items, that is from position 14.
     */
    var loadMoreThreshold = 4

    // 每次为新列表给固定大小
    var spanPositions = IntArray(2)

    // 第一个可见cards
    var firstPositions = IntArray(2)
    var loadMoreEnabled = true
    /**
     * Starts as SETTLING; JvmField exposes it as a plain field for applyScrollState and other
     * callers.
     */
    @JvmField
    var scrollState = RecyclerView.SCROLL_STATE_SETTLING
    private var loadListener: LoadListener? = null

    init {
        // init runs for both constructors, so every instance registers this listener at creation.
        addOnScrollListener(NoticeScrollListener(this))
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun getLastCompletelyVisibleItem(): Int {
        val lm = layoutManager
        if (lm is LinearLayoutManager) {
            return lm.findLastCompletelyVisibleItemPosition()
        } else if (lm is StaggeredGridLayoutManager) {
            val spanCount = lm.spanCount

            // 先判断每次是否有列表变更，有就重新创建一个新的
            if (spanCount >= spanPositions.size) {
                // A new array of exactly spanCount entries replaces the cache whenever spanCount
                // is at least its size; the layout manager writes one entry per span.
                spanPositions = IntArray(spanCount)
            }
            // 封装的最后一个可见的,最好取最大的
            lm.findLastCompletelyVisibleItemPositions(spanPositions)
            // The largest span position, ignoring spans that report NO_POSITION, stands for the
            // whole list.
            return getMaxPosition(spanPositions)
        }
        // A null or other layout manager gives NO_POSITION.
        return RecyclerView.NO_POSITION
    }

    /**
     * Pairs each position from firstVisibleItem to lastVisibleItem with its view, skipping
     * positions that have none.
     */
    val currentDisplayViews: List<Pair<Int, View>>
        get() {
            val items = mutableListOf<Pair<Int, View>>()
            val runnable = {
                val lastVisibleItem = lastVisibleItem
                val firstVisibleItem = firstVisibleItem
                if (firstVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
                    for (i in firstVisibleItem..lastVisibleItem) {
                        val findViewByPosition = layoutManager?.findViewByPosition(i)
                        if (findViewByPosition != null) {
                            items.add(Pair(i, findViewByPosition))
                        }
                    }
                }
            }
            // An exception is logged, and the getter returns the pairs collected before it.
            runCatching {
                runnable()
            }.getOrElse {
                Log.e("MRecyclerView", "", it)
            }
            return items
        }

    val firstVisibleItem: Int
        get() {
            val lm = layoutManager
            if (lm is LinearLayoutManager) {
                return lm.findFirstVisibleItemPosition()
            } else if (lm is StaggeredGridLayoutManager) {
                val spanCount = lm.spanCount
                // 先判断每次是否有列表变更，有就重新创建一个新的
                if (spanCount >= firstPositions.size) {
                    firstPositions = IntArray(spanCount)
                }
                // 第一个可见的,取最小的
                lm.findFirstVisibleItemPositions(firstPositions)
                return getMinPosition(firstPositions)
            }
            return RecyclerView.NO_POSITION
        }

    /**
     * Shares spanPositions with getLastCompletelyVisibleItem, and counts partly visible items too.
     */
    val lastVisibleItem: Int
        get() {
            val lm = layoutManager
            if (lm is LinearLayoutManager) {
                return lm.findLastVisibleItemPosition()
            } else if (lm is StaggeredGridLayoutManager) {
                val spanCount = lm.spanCount

                // 先判断每次是否有列表变更，有就重新创建一个新的
                if (spanCount >= spanPositions.size) {
                    spanPositions = IntArray(spanCount)
                }
                // 封装的最后一个可见的,最好取最大的
                lm.findLastVisibleItemPositions(spanPositions)
                return getMaxPosition(spanPositions)
            }
            return RecyclerView.NO_POSITION
        }

    fun notifyScrollState() {
        // Every state but DRAGGING becomes 0, the value of SCROLL_STATE_IDLE, so a settling list
        // is also checked.
        loadMoreIfNeeded(if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) 1 else 0)
    }

    fun loadMoreIfNeeded(newState: Int?) {
        if (!loadMoreEnabled) return
        // A null state counts as idle; any other non-idle state returns without checking.
        if (newState == null || newState == RecyclerView.SCROLL_STATE_IDLE) {
            val lastVisibleItem = getLastCompletelyVisibleItem()
            // With threshold 4 and itemCount 10 it fires from position 4; with 5 items or fewer
            // the limit is -1 or below, so NO_POSITION passes too.
            if (layoutManager != null && lastVisibleItem >= layoutManager!!.itemCount - loadMoreThreshold - 2) {
                loadListener?.onLoadMore()
            }
        }
    }

    fun setEnableLoadMore(enable: Boolean) {
        loadMoreEnabled = enable
    }


    /**
     * 获取数组中的最大的一个
     */
    private fun getMaxPosition(positions: IntArray?): Int {
        var maxPosition = Int.MIN_VALUE
        if (positions == null || positions.isEmpty()) return RecyclerView.NO_POSITION
        positions.forEach {
            if (it != RecyclerView.NO_POSITION && it > maxPosition) maxPosition = it
        }
        // MIN_VALUE left means every entry was NO_POSITION, so [-1, -1] gives -1.
        return if (maxPosition == Int.MIN_VALUE) RecyclerView.NO_POSITION else maxPosition
    }

    /**
     * 获取数组中的最小的一个
     */
    private fun getMinPosition(positions: IntArray?): Int {
        var minPosition = Int.MAX_VALUE
        if (positions != null) {
            positions.forEach {
                if (it != RecyclerView.NO_POSITION && it < minPosition) minPosition = it
            }
        }
        // Null, empty or all-NO_POSITION input keeps MAX_VALUE and gives NO_POSITION; [3, -1, 1]
        // gives 1.
        return if (minPosition == Int.MAX_VALUE) RecyclerView.NO_POSITION else minPosition
    }


    fun setLoadListener(loadListener: LoadListener) {
        this.loadListener = loadListener
    }

    /**
     * Static helpers, visible to Java, that set scrollState or run the load-more check from
     * outside.
     */
    companion object {
        @JvmStatic
        fun applyScrollState(recyclerView: MRecyclerView, newState: Int) {
            recyclerView.scrollState = newState
        }

        @JvmStatic
        fun triggerLoadMore(recyclerView: MRecyclerView, newState: Int) {
            recyclerView.loadMoreIfNeeded(newState)
        }
    }
}
