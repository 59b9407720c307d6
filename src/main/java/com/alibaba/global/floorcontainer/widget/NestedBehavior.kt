/*
 * Lays out a vertical stack of CoordinatorLayout children that carry this behavior and makes them
 * scroll as one column. Each child depends on the nearest earlier sibling with this behavior and
 * is offset to that sibling's bottom, so changing the first such child's offset shifts the whole
 * stack. Nested scrolls from inside a child first move the stack until the child's edge meets the
 * parent's padded bounds. Leftover distance then goes to the adjacent child's ScrollHelper, which
 * scrolls that child's inner container and feeds any remainder back into onNestedScroll. A
 * ScrollHelper exists only after its child's first layout.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewCompat.TYPE_NON_TOUCH
import androidx.core.view.ViewCompat.TYPE_TOUCH
import androidx.core.view.NestedScrollingChild2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import app.config6.AppFlags
import app.config6.FloorLogger

import kotlin.math.max
import kotlin.math.min

open class NestedBehavior : ViewOffsetBehavior<View> {
    // 滚动辅助类, 记录子View滚动的x,y
    var scrollHelper: ScrollHelper? = null

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts only a purely vertical scroll, since the axes must equal the vertical flag
        // exactly, and only when the scroll comes from inside this behavior's own child.
        val result = axes == ViewCompat.SCROLL_AXIS_VERTICAL && child === directTargetChild
        if (AppFlags.isEnabled()) {
            val msg = "${child.tag}: onStartNestedScroll, result: $result, directTargetChild: ${directTargetChild.tag}, target: ${target.tag}, type: $type"
            when (result) {
                true -> FloorLogger.info(TAG, msg)
                false -> FloorLogger.warn(TAG, msg)
            }
        }
        return result
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        if (AppFlags.isEnabled()) FloorLogger.info(TAG, "${child.tag}: onStopNestedScroll, target: ${target.tag}, type: $type")
    }

    /**
     * 独立于子View以外的真正嵌套的滚动容器
     */
    open fun findNestedScrollView(view: View): View? {
        // A RecyclerView or ScrollView is returned as is. Otherwise the direct children are
        // scanned for the first pager. If no pager yields a page, the view itself is returned. A
        // ViewPager2 whose current page is not bound yields null.
        if (view is RecyclerView || view is ScrollView) {
            return view
        }

        if (view is ViewGroup) {
            // A ViewPager with no page at its scroll position does not end the search; the loop
            // moves on to later children.
            for (i in 0..(view.childCount - 1)) {
                val childView = view.getChildAt(i)
                if (childView != null) {
                    if (childView is ViewPager) {
                        // The ViewPager child is picked as the page shown at the pager's current
                        // scroll position.
                        val currentChildView = findShownPage(childView)
                        if (currentChildView != null) {
                            if (AppFlags.isEnabled()) FloorLogger.info(TAG, "findCurrentScroll childView childView = ${currentChildView.javaClass.simpleName}")
                            return findFirstScrollable(currentChildView)
                        }
                    } else if (childView is ViewPager2) {
                        // ViewPager2 keeps its pages in a RecyclerView at child 0. An empty
                        // adapter makes this branch fall through to the next child.
                        if (childView.childCount > 0) {
                            val recyclerView = childView.getChildAt(0) as? RecyclerView
                            val itemCount = childView.adapter?.itemCount
                            if (recyclerView != null && itemCount != null && itemCount > 0) {
                                // This uses the item view at the current item's adapter position of
                                // the RecyclerView held as child 0. It yields null when that holder
                                // is not bound.
                                return findFirstScrollable(recyclerView.findViewHolderForAdapterPosition(childView.currentItem)?.itemView)
                            }
                        }
                    }
                }
            }
        }
        return view
    }

    private fun findShownPage(pager: ViewPager): View? {
        // The page shown is the non-decor child whose horizontal span holds the pager's scroll
        // position plus left padding. Example: scrollX 720, paddingLeft 0, pages at 0..720 and
        // 720..1440 picks the second page.
        val x = pager.scrollX + pager.paddingLeft
        for (i in 0 until pager.childCount) {
            val page = pager.getChildAt(i) ?: continue
            val lp = page.layoutParams as? ViewPager.LayoutParams
            // Decor views such as tab strips are laid out beside the pages and must not be taken
            // for a page.
            if (lp?.isDecor != true && x >= page.left && x < page.right) return page
        }
        return null
    }

    open fun getMinTop(parent: CoordinatorLayout, child: View): Int {
        // Highest top edge a child may reach without being clipped: the parent's top padding plus
        // the child's top margin. Views without CoordinatorLayout params count the margin as 0.
        return parent.paddingTop +
                ((child.layoutParams as? CoordinatorLayout.LayoutParams)?.topMargin ?: 0)
    }

    open fun getMaxBottom(parent: CoordinatorLayout, child: View): Int {
        // Lowest bottom edge a child may reach: the parent's height minus its bottom padding and
        // the child's bottom margin.
        return parent.height - parent.paddingBottom -
                ((child.layoutParams as? CoordinatorLayout.LayoutParams)?.bottomMargin ?: 0)
    }

    fun isDescendantOf(coordinatorLayout: CoordinatorLayout, target: View, child: View): Boolean {
        var parent: View? = target
        do {
            when {
                parent === child -> {
                    return true
                }
                parent?.parent is View -> {
                    parent = parent?.parent as View
                }
                else -> parent = null
            }
        } while (parent != coordinatorLayout && parent != null)
        return true
    }

    /**
     * 拿到childView对应的某层机构最内层的View, 如果是RecyclerView和ScrollView则直接返回。
     */
    fun findFirstScrollable(view: View?): View? {
        // Follows only the first child at each level until it hits a RecyclerView or ScrollView.
        // An empty ViewGroup or a plain view ends the descent and is returned itself, so the
        // result is non-null whenever the input is.
        if (view is RecyclerView || view is ScrollView) {
            return view
        }

        if (view is ViewGroup) {
            return if (view.childCount > 0) {
                findFirstScrollable(view.getChildAt(0))
            } else {
                view
            }
        }

        return view
    }

    fun getMaxDownScroll(parent: CoordinatorLayout, target: View): Int {
        // Starts at 0, so the result is never negative. It is the largest distance any visible
        // child with this behavior still sticks out below the parent's content area. GONE children
        // are skipped because their stale bounds would count.
        var max = 0
        for (i in 0..parent.childCount - 1) {
            val view = parent.getChildAt(i)
            if (view.visibility == View.GONE) {
                continue
            }
            val scrollBehavior = view.behavior as? NestedBehavior
            if (scrollBehavior != null) {
                val behaviorMax = scrollBehavior.getBottomOffset(parent, view, target)
                max = Math.max(behaviorMax, max)
            }
        }
        return max
    }

    open fun getBottomOffset(parent: CoordinatorLayout, child: View, target: View): Int {
        // Positive when the child, with its bottom margin, extends past the parent's padded
        // bottom. Example: parent height 1000, paddingBottom 0, child.bottom 1300, margin 0 gives
        // 300.
        return child.bottom + (child.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin -
                (parent.height - parent.paddingBottom)
    }

    fun getMaxUpScroll(parent: CoordinatorLayout, target: View): Int {
        // Mirror of getMaxDownScroll: starts at 0 and keeps the most negative top offset, so the
        // result is never positive.
        var min = 0
        for (i in 0..parent.childCount - 1) {
            val view = parent.getChildAt(i)
            if (view.visibility == View.GONE) {
                continue
            }
            val scrollBehavior = view.behavior as? NestedBehavior
            if (scrollBehavior != null) {
                val behaviorMin = scrollBehavior.getTopOffset(parent, view, target)
                min = Math.min(behaviorMin, min)
            }
        }
        return min
    }

    open fun getTopOffset(parent: CoordinatorLayout, child: View, target: View): Int {
        // Negative when the child, less its top margin, sits above the parent's padded top.
        // Example: child.top -200, margin 0, paddingTop 0 gives -200.
        return child.top - (child.layoutParams as CoordinatorLayout.LayoutParams).topMargin - parent.paddingTop
    }

    open fun findSiblingScrollChild(child: View?, parent: CoordinatorLayout, dir: Int): View? {
        val childCount = parent.childCount
        val last = childCount - 1
        // A null child has index -1, so with DIR_DOWN the scan starts at index 0 and finds the
        // first child with this behavior. An out-of-range start returns null at once.
        var index = parent.indexOfChild(child) + dir
        if (index in 0..last) {
            // end is one step past the last index in the scan direction, so the loop visits every
            // remaining child from the start index outward.
            val end = if (dir > 0) last + 1 else -1
            val step = if (dir > 0) 1 else -1
            while (index != end) {
                val view = parent.getChildAt(index)
                if (view != null) {
                    val paramsBehavior = (view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                    if (paramsBehavior is NestedBehavior) {
                        return view
                    }
                }
                index += step
            }
        }
        return null
    }

    fun stopScrolling(view: View) {
        if (view is RecyclerView) {
            view.stopScroll()
        }
        // Ending the non-touch nested scroll stops a fling from sending further nested scroll
        // events to the parent.
        if (view is NestedScrollingChild2) {
            view.stopNestedScroll(TYPE_NON_TOUCH)
        }
        // Views that are neither kind are searched for an inner scroll container, such as the list
        // inside a pager page, and that container is stopped instead.
        if (view !is RecyclerView && view !is NestedScrollingChild2) {
            val nestedScrollView = findNestedScrollView(view)
            if (nestedScrollView != null) {
                if (nestedScrollView is RecyclerView) {
                    nestedScrollView.stopScroll()
                }
                if (nestedScrollView is NestedScrollingChild2) {
                    nestedScrollView.stopNestedScroll(TYPE_NON_TOUCH)
                }
            }

        }
        if (AppFlags.isEnabled()) {
            FloorLogger.info(TAG, "tryToStopScroll view = ${view.javaClass.canonicalName}")
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Ties each child to the nearest earlier sibling with this behavior. CoordinatorLayout
        // then lays them out in order and calls onDependentViewChanged whenever that sibling
        // moves.
        return this.findSiblingScrollChild(child, parent, DIR_UP) == dependency
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return if (dependency.behavior is NestedBehavior) {
            // The child's offset is set to the dependency's bottom, so it sits directly under that
            // sibling. A chain of these makes the whole stack follow the first child.
            val top = dependency.bottom
            setTopAndBottomOffset(top)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        // On each down touch, every child's scrolling, including flings, is stopped so the finger
        // takes over from a still view. Returning false keeps the touch with the children.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            for (i in 0..(parent.childCount - 1)) {
                val subChild = parent.getChildAt(i)
                stopScrolling(subChild)
                if (AppFlags.isEnabled()) FloorLogger.info(TAG, "onInterceptTouchEvent")
            }
        }
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // After the base layout, dependency offsets are applied again so the child keeps its place
        // under its predecessor.
        val result = super.onLayoutChild(parent, child, layoutDirection)
        if (AppFlags.isEnabled()) FloorLogger.info(TAG, "onLayoutChild = ${child.javaClass.simpleName}")
        if (scrollHelper == null) {
            scrollHelper = ScrollHelper(child)
        }
        val dependencies = parent.getDependencies(child)
        for (dependency in dependencies) {
            onDependentViewChanged(parent, child, dependency)
        }
        return result
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (isDescendantOf(coordinatorLayout, target, child) || child === target) {
            if (dy != 0) {
                // A negative dy scrolls toward the top. If the child's top is above its minimum,
                // the stack first moves down by at most that gap. Example: minTop 0, child.top
                // -50, dy -80 gives -50, leaving -30 for the inner list.
                val currentDy = when {
                    dy < 0 -> {
                        val top = getMinTop(coordinatorLayout, child)
                        if (child.top < top) {
                            max(dy, child.top - top)
                        } else {
                            0
                        }
                    }
                    else -> {
                        // For a positive dy, the stack moves up by at most how far the child's
                        // bottom sits below its limit. Example: maxBottom 1000, child.bottom 1200,
                        // dy 300 gives 200.
                        val bottom = getMaxBottom(coordinatorLayout, child)
                        if (child.bottom > bottom) {
                            min(dy, child.bottom - bottom)
                        } else {
                            0
                        }
                    }
                }

                if (currentDy != 0) {
                    // Only the first child's offset is changed; the rest follow through the
                    // dependency chain. consumed is filled only when that offset change reports
                    // true.
                    val dependencyBehavior = findTopBehavior(coordinatorLayout)
                    if (dependencyBehavior?.setTopAndBottomOffset(dependencyBehavior.topAndBottomOffset - currentDy) == true) {
                        consumed[1] = currentDy
                    }
                }
            }
        }
        if (AppFlags.isEnabled()) {
            val msg = "${child.tag}: onNestedPreScroll, target: ${target.tag}, dy: $dy, consumed: ${consumed[1]}"
            when (type) {
                TYPE_NON_TOUCH -> FloorLogger.verbose(TAG, msg)
                else -> FloorLogger.warn(TAG, msg)
            }
        }
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (AppFlags.isEnabled()) {
            val msg = "${child.tag}: onNestedScroll, target: ${target.tag}, dyConsumed: $dyConsumed, dyUnconsumed: $dyUnconsumed"
            when (type) {
                TYPE_NON_TOUCH -> FloorLogger.verbose(TAG, msg)
                else -> FloorLogger.warn(TAG, msg)
            }
        }
        if (isDescendantOf(coordinatorLayout, target, child) || child === target) {
            if (dyUnconsumed != 0) {
                // Leftover scroll is clamped to how far the stack can still move. Upward uses the
                // most negative top offset, downward the largest bottom overhang over all visible
                // children.
                val currentDy = when {
                    dyUnconsumed < 0 -> {
                        max(dyUnconsumed, getMaxUpScroll(coordinatorLayout, child))
                    }
                    else -> {
                        min(dyUnconsumed, getMaxDownScroll(coordinatorLayout, child))
                    }
                }

                // Example: dyUnconsumed 500 with a maximum down scroll of 300 moves the stack up
                // 300. The remaining 200 is passed to the next sibling.
                var toConsumed = dyUnconsumed
                if (currentDy != 0) {
                    val dependencyBehavior = findTopBehavior(coordinatorLayout)
                    if (dependencyBehavior?.setTopAndBottomOffset(dependencyBehavior.topAndBottomOffset - currentDy) == true) {
                        toConsumed -= currentDy
                    }
                }
                if (toConsumed != 0) {
                    // The leftover goes to the neighbour in the direction of travel: the previous
                    // child for upward scroll, the next child for downward.
                    val dir = if (toConsumed < 0) DIR_UP else DIR_DOWN
                    val dependencyBehavior = findAdjacentBehavior(child, coordinatorLayout, dir)
                    if (dependencyBehavior == null) {
                        // With no neighbour, or a neighbour not yet laid out, the target's scroll
                        // is stopped, since nothing remains to take the distance.
                        stopScrolling(target)
                    } else {
                        val dependencyScrollHelper = dependencyBehavior.scrollHelper
                        (dependencyScrollHelper)?.scrollBy(coordinatorLayout, target, dxUnconsumed, toConsumed)
                                ?: stopScrolling(target)
                    }
                }
                if (AppFlags.isEnabled()) {
                    val msg = "${child.tag}: onNestedScroll, top: ${coordinatorLayout.paddingTop}, child.top: ${child.top}, dy: $currentDy, dyRemain: $toConsumed"
                    when (type) {
                        TYPE_NON_TOUCH -> FloorLogger.verbose(TAG, msg)
                        else -> FloorLogger.warn(TAG, msg)
                    }
                }
            }
        }
    }

    override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int) {
        if (AppFlags.isEnabled()) FloorLogger.info(TAG, "${child.tag}: onNestedScrollAccepted, target: ${target.tag}, type: $type")
    }

    fun findTopBehavior(coordinatorLayout: CoordinatorLayout): NestedBehavior? {
        // The first child in index order with this behavior holds the offset that moves the whole
        // stack.
        val topView = findSiblingScrollChild(null, coordinatorLayout, DIR_DOWN)
        val topBehavior = if (topView != null) topView.behavior else null
        return if (topBehavior is NestedBehavior) topBehavior else null
    }

    fun findAdjacentBehavior(child: View, parent: CoordinatorLayout, dir: Int): NestedBehavior? {
        val adjacentView = findSiblingScrollChild(child, parent, dir)
        val adjacentBehavior = if (adjacentView != null) adjacentView.behavior else null
        return if (adjacentBehavior is NestedBehavior) adjacentBehavior else null
    }

    /**
     * 为[NestedBehavior] 主动调用[scrollBy]滚动做一个辅助类
     * [view] 是滚动的容器
     */
    inner class ScrollHelper constructor(val view: View) {
        /**
         * Last scroll deltas reported by the listener attached to this helper's view or inner
         * list. scrollBy resets them before scrolling so they show only what that scroll moved.
         */
        var dx = 0
        var dy = 0
        /**
         * Created on first use and added to the view at that moment. It is read only when the view
         * is itself a RecyclerView, which makes the cast hold.
         */
        private val rvOnScrollListener by lazy {
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    this@ScrollHelper.dx = dx
                    this@ScrollHelper.dy = dy
                }

                fun reset() {
                    dx = 0
                    dy = 0
                }
            }
            (view as RecyclerView).apply {
                addOnScrollListener(listener)
            }
            listener
        }

        /**
         * Not attached at creation. scrollBy removes and re-adds it on the current inner list, so
         * it is registered there at most once even as pager pages change.
         */
        private val rvInnerOnScrollListener by lazy {
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    this@ScrollHelper.dx = dx
                    this@ScrollHelper.dy = dy
                }

                fun reset() {
                    dx = 0
                    dy = 0
                }
            }
            listener
        }
        /**
         * Listens on the view itself. It is only available from Android M, where
         * View.setOnScrollChangeListener exists, and is null below.
         */
        private val scrollChangedListener by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val listener = object : View.OnScrollChangeListener {
                    fun reset() {
                        dx = 0
                        dy = 0
                    }

                    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        dx = scrollX - oldScrollX
                        dy = scrollY - oldScrollY
                    }
                }
                (view as View).apply {
                    setOnScrollChangeListener(listener)
                }
                listener
            } else {
                null
            }
        }

        /**
         * Chooses a listener by the kind of view and clears its deltas. On older platforms without
         * a RecyclerView it returns without scrolling, since no deltas could be measured. The
         * scroll goes to the inner container that findNestedScrollView picks.
         */
        fun scrollBy(parent: CoordinatorLayout, target: View, dx: Int, dy: Int) {
            if (view is RecyclerView) {
                rvOnScrollListener.reset()
            } else if (findNestedScrollView(view) is RecyclerView) {
                if (AppFlags.isEnabled()) FloorLogger.info(TAG, "scrollBy recyclerview currentInstance = $rvInnerOnScrollListener")
                (findNestedScrollView(view) as RecyclerView).run {
                    removeOnScrollListener(rvInnerOnScrollListener)
                    addOnScrollListener(rvInnerOnScrollListener)
                }
                rvInnerOnScrollListener.reset()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppFlags.isEnabled()) FloorLogger.info(TAG, "scrollBy sdk m ")
                scrollChangedListener?.reset()
            } else {
                if (AppFlags.isEnabled()) FloorLogger.info(TAG, "scrollBy return ")
                return
            }
            findNestedScrollView(view)?.scrollBy(dx, dy)
            FloorLogger.info(TAG, "scrollBy view = ${view.javaClass.canonicalName} target = ${target.javaClass.canonicalName} dy = $dy yScrolled = ${this.dy}")
            // if not fully consumed, scroll more
            if (!(dx == this.dx && dy == this.dy)) {
                // The listener's deltas differ from the request when the container moved less than
                // asked. The shortfall is sent back through onNestedScroll with this helper's view
                // as the child, so the stack or the next sibling can take it.
                FloorLogger.info(TAG, "scrollBy continue ")
                this@NestedBehavior.onNestedScroll(parent, view, target, this.dx, this.dy, dx - this.dx, dy - this.dy, TYPE_TOUCH)
            }
        }

    }

    companion object {
        private const val TAG = "NestedBehavior"

        /**
         * -1 steps toward earlier children (smaller index), +1 toward later children.
         */
        const val DIR_UP = -1

        const val DIR_DOWN = 1
    }
}
