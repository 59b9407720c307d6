/*
 * Sizes RecyclerView children so that a set number of items fills the viewport along the scroll
 * axis, optionally leaving part of the next item visible as a peek given either in pixels or as a
 * fraction of an item. It extends LinearLayoutManager and, when attached, installs its own
 * ItemDecoration, whose edge, divider and last-item offsets match the space
 * measureChildWithMargins subtracts before dividing. The nested decoration reads the manager's
 * private fields directly, and each setter marks a pending change that disables predictive
 * animations until onLayoutCompleted clears it. It sits in RecyclerView's package to reach
 * package-level members such as mRecyclerView and setRecyclerView.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.annotation.Dimension
import androidx.annotation.FloatRange
import androidx.annotation.IntRange

import kotlin.math.max

import app.resources.ResourceIds2

class SpanLayoutManager: LinearLayoutManager {

    //region constructors
    constructor(context: Context?, spanCount: Int): this(context, spanCount, 0)
    /**
     * Each shorter constructor forwards zero for the omitted spacing values, ending at the
     * five-argument form, which uses LinearLayoutManager's single-argument constructor and so its
     * default orientation and direction.
     */
    constructor(context: Context?, spanCount: Int, edgePadding: Int): this(context, spanCount, edgePadding, 0)
    constructor(context: Context?, spanCount: Int, edgePadding: Int, dividerSize: Int): this(context, spanCount, edgePadding, dividerSize, 0)
    constructor(
        context: Context?,
        spanCount: Int,
        edgePadding: Int,
        dividerSize: Int,
        peekSize: Int
    ): super(context) {
        // Assignments go through the property setters; they run after the field initializers, so
        // the defaults are already in place and an equal value returns early.
        this.spanCount = spanCount
        this.edgePadding = edgePadding
        this.dividerSize = dividerSize
        this.peekSize = peekSize
    }

    /**
     * The defaulted parameters come before orientation and reverseLayout, so Kotlin callers can
     * skip them only by naming the later arguments.
     */
    @JvmOverloads
    constructor(
        context: Context?,
        spanCount: Int,
        edgePadding: Int = 0,
        dividerSize: Int = 0,
        peekSize: Int = 0,
        orientation: Int,
        reverseLayout: Boolean
    ): super(context, orientation, reverseLayout) {
        this.spanCount = spanCount
        this.edgePadding = edgePadding
        this.dividerSize = dividerSize
        this.peekSize = peekSize
    }

    /**
     * Inflation constructor: the span count comes from the standard RecyclerView layout attributes
     * via getProperties, the rest from this manager's own styleable.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        //get span count
        spanCount = getProperties(context, attrs, defStyleAttr, defStyleRes).spanCount
        // The styled array is recycled only after the peek, edge and divider values have all been
        // read.
        val a = context.obtainStyledAttributes(attrs, ResourceIds2.SpanLayoutManager, defStyleAttr, defStyleRes)
        // Either peek mode chosen here clears the other, so at most one of peekSize and
        // peekPercent ends up non-zero.
        setLeak(a, ResourceIds2.SpanLayoutManager_peek_size)
        edgePadding = a.getDimensionPixelSize(ResourceIds2.SpanLayoutManager_edge_padding, 0)
        dividerSize = a.getDimensionPixelSize(ResourceIds2.SpanLayoutManager_divider_size, 0)
        a.recycle()
    }


    //reads the peek attribute either as a dimension (peek size) or as a fraction (peek percent)
    private fun setLeak(a: TypedArray, i: Int) {
        // An absent attribute yields null and leaves both peek modes at their defaults; value
        // types other than dimension and fraction are ignored.
        val typedValue = a.peekValue(i) ?: return
        when (typedValue.type) {
            TypedValue.TYPE_DIMENSION -> peekSize =
                TypedValue.complexToDimensionPixelSize(typedValue.data, a.resources.displayMetrics)
            // Both bases are 1, so "30%" and "30%p" alike give 0.3.
            TypedValue.TYPE_FRACTION -> peekPercent = typedValue.getFraction(1f, 1f)
        }
    }

    //maximum item count of one screen
    private var mSpanCount = DEFAULT_SPAN_COUNT

    //divider size
    private var mDividerSize = 0

    //edge Padding
    private var mEdgePadding = 0

    //When true, the last item gets divider plus peek size as trailing space
    private var mLastItemEdge = false

    //The percentage of the peek item size to the item size
    private var mPeekPercent = 0f

    //Peek size in pixels
    private var mPeekSize = 0

    //real peek size
    private var mRealPeekSize = 0

    //whether the real peek size is computed from the peek percent while measuring
    private var mNeedMeasureRealPeekSize = false

    //When true and there is at most one item, the item is measured normally without peek
    private var mWhenItemOnlyOneNotPeek = false

    //anything changed?
    private var mPendingLayoutChange = false

    //ItemDecoration
    private var mItemDecoration: ItemDecoration = ItemDecoration()

    /**
     * Moves the single decoration instance from the old RecyclerView to the new one, so only the
     * attached view applies these offsets.
     */
    override fun setRecyclerView(recyclerView: RecyclerView?) {
        //Remove old
        mRecyclerView?.removeItemDecoration(this.mItemDecoration)
        super.setRecyclerView(recyclerView)
        //set new
        if (recyclerView != null) {
            // Removing first keeps one copy when the same RecyclerView is set again; index 0
            // places it ahead of decorations already added.
            recyclerView.removeItemDecoration(this.mItemDecoration)
            recyclerView.addItemDecoration(this.mItemDecoration, 0)
        }
    }

    //ItemDecoration
    class ItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Offsets mirror the spacing measurement reserves: horizontally with three items, divider
         * 10 and edge 20, positions 0, 1, 2 get left offsets 20, 10, 10, and the last also gets
         * right 20, or 10 plus the real peek size when lastItemEdge is set.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            recyclerView: RecyclerView,
            state: RecyclerView.State
        ) {
            //get manager
            val manager = recyclerView.layoutManager as? SpanLayoutManager ?: kotlin.run {
                // Under any other layout manager, or none, this decoration adds no spacing.
                outRect.set(0, 0, 0, 0)
                return
            }
            //item count
            val itemCount = manager.itemCount
            if (itemCount <= 0) {
                outRect.set(0, 0, 0, 0)
                return
            }
            //orientation
            if (manager.orientation == RecyclerView.HORIZONTAL) {
                // A lone item gets edge padding on both sides and no divider.
                if (itemCount == 1) {
                    outRect.set(manager.mEdgePadding, 0, manager.mEdgePadding, 0)
                } else {
                    //position
                    when (recyclerView.getChildAdapterPosition(view)) {
                        // Any position other than first or last, including NO_POSITION (-1), falls
                        // to the else branch and gets a leading divider.
                        0 -> outRect.set(manager.mEdgePadding, 0, 0, 0)
                        itemCount - 1 -> outRect.set(
                            manager.mDividerSize,
                            0,
                            if (manager.mLastItemEdge) manager.mDividerSize + manager.mRealPeekSize else manager.mEdgePadding,
                            0
                        )
                        else -> outRect.set(manager.mDividerSize, 0, 0, 0)
                    }
                    // Reverse layout mirrors the insets, so position 0's edge padding lands on the
                    // right and the last item's trailing space on the left.
                    if (manager.reverseLayout) outRect.set(outRect.right, 0, outRect.left, 0)
                }
            } else {
                if (itemCount == 1) {
                    outRect.set(0, manager.mEdgePadding, 0, manager.mEdgePadding)
                } else {
                    //position
                    when (recyclerView.getChildAdapterPosition(view)) {
                        0 -> outRect.set(0, manager.mEdgePadding, 0, 0)
                        itemCount - 1 -> outRect.set(
                            0,
                            manager.mDividerSize,
                            0,
                            if (manager.mLastItemEdge) manager.mDividerSize + manager.mRealPeekSize else manager.mEdgePadding
                        )
                        else -> outRect.set(0, manager.mDividerSize, 0, 0)
                    }
                    // Same mirroring as the horizontal case, swapping top and bottom.
                    if (manager.reverseLayout) outRect.set(0, outRect.bottom, 0, outRect.top)
                }
            }
        }
    }

    /**
     * MATCH_PARENT along the scrolling axis lets getChildMeasureSpec hand the computed span size
     * to the child; an item with a fixed size in its own layout params keeps that size.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return if (orientation == RecyclerView.HORIZONTAL)
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        else
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT)
    }

    //Calculate itemView size
    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val lp = child.layoutParams as RecyclerView.LayoutParams
        //real span count
        val spanCount = max(1, mSpanCount)
        // With the flag set and zero or one item, standard measurement runs, so a single item is
        // neither divided by the span count nor given a peek.
        if (mWhenItemOnlyOneNotPeek && itemCount <= 1) {
            super.measureChildWithMargins(child, widthUsed, heightUsed)
            return
        }
        //width hints
        val widthHint = widthUsed + mEdgePadding + spanCount * mDividerSize
        //height hints
        val heightHint = heightUsed + mEdgePadding + spanCount * mDividerSize
        //measure size
        val childWidth: Int
        // The hints reserve one leading edge padding plus spanCount dividers, the gaps between
        // spanCount items and the one before the peek item, matching the decoration offsets.
        val childHeight: Int
        //Horizontal or vertical
        if (orientation == RecyclerView.HORIZONTAL) {
            //The width of ItemView
            val itemWidth = width - widthHint - when {
                // In reverse layout paddingRight is always taken off and paddingLeft only with
                // clipToPadding; otherwise the roles swap. For padding 40 on each side and
                // clipToPadding false, only 40 is removed.
                reverseLayout -> when {
                    clipToPadding -> paddingLeft
                    else -> 0
                } + paddingRight
                else -> paddingLeft + when {
                    clipToPadding -> paddingRight
                    else -> 0
                }
            }
            // Width 1080 with no padding, 3 spans, divider 10 and edge 20 leaves itemWidth 1030; a
            // 100 px peek gives (1030 - 100) / 3 = 310, while peekPercent 0.5 gives 1030 / 3.5 =
            // 294 after truncation.
            childWidth = if (mPeekPercent != 0f) (itemWidth.toFloat() / (spanCount + mPeekPercent)).toInt() else (itemWidth - mPeekSize) / spanCount
            // The cross axis takes the RecyclerView height inside its padding as the spec size.
            childHeight = this.height - paddingTop - paddingBottom
            if (mNeedMeasureRealPeekSize) {
                // Percent mode stores the peek in pixels, here 294 * 0.5 = 147, for the
                // decoration's last-item trailing space; pixel mode already set it in the peekSize
                // setter.
                mRealPeekSize = (childWidth * mPeekPercent).toInt()
            }
        } else {
            // canScrollHorizontally is false in this branch, so lp.width decides how much of this
            // width the child takes.
            childWidth = width - paddingLeft - paddingRight
            //The height of ItemView
            val itemHeight = height - heightHint - when {
                // Same padding rule as the horizontal branch, with paddingBottom always removed in
                // reverse layout and paddingTop otherwise.
                reverseLayout -> when {
                    clipToPadding -> paddingTop
                    else -> 0
                } + paddingBottom
                else -> paddingTop + when {
                    clipToPadding -> paddingBottom
                    else -> 0
                }
            }
            childHeight = if (mPeekPercent != 0f) (itemHeight.toFloat() / (spanCount + mPeekPercent)).toInt() else (itemHeight - mPeekSize) / spanCount
            if (mNeedMeasureRealPeekSize) {
                mRealPeekSize = (childHeight * mPeekPercent).toInt()
            }
        }
        //Actual measured layout
        val widthSpec = getChildMeasureSpec(
            childWidth,
            widthMode,
            lp.leftMargin + lp.rightMargin,
            lp.width,
            canScrollHorizontally()
        )
        val heightSpec = getChildMeasureSpec(
            childHeight,
            heightMode,
            lp.topMargin + lp.bottomMargin,
            lp.height,
            canScrollVertically()
        )
        // Called for its side effect of refreshing the child's cached decoration insets; the
        // returned Rect is not used, and the insets are not subtracted from the span size.
        mRecyclerView.getItemDecorInsetsForChild(child)
        // Skips child.measure when the child's current measurement already satisfies both specs.
        if (shouldMeasureChild(child, widthSpec, heightSpec, lp)) {
            child.measure(widthSpec, heightSpec)
        }
    }

    //Disable predictive item animations while a layout change is pending
    override fun supportsPredictiveItemAnimations(): Boolean {
        // A span, spacing or peek change alters item sizes between layouts, so predictive
        // animations stay off until that change has been laid out.
        return super.supportsPredictiveItemAnimations() && !mPendingLayoutChange
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Cleared only after a full layout pass, so predictive animations return for later adapter
        // changes.
        mPendingLayoutChange = false
    }

    //item span count
    var spanCount: Int
        get() = mSpanCount
        set(@IntRange spanCount) {
            // An equal value returns before validation and before a pending change is marked.
            if (spanCount == mSpanCount) return
            mPendingLayoutChange = true
            require(spanCount >= 1) { "Span count should be at least 1. Provided $spanCount" }
            mSpanCount = spanCount
            requestLayout()
        }

    //divider size
    @get:Dimension
    var dividerSize: Int
        get() = mDividerSize
        set(@Dimension dividerSize) {
            if (mDividerSize == dividerSize) return
            mPendingLayoutChange = true
            mDividerSize = dividerSize
            // Decoration offsets are cached per child; marking them dirty makes getItemOffsets run
            // again with the new value.
            this.mRecyclerView?.markItemDecorInsetsDirty()
            requestLayout()
        }

    //edge padding
    @get:Dimension
    var edgePadding: Int
        get() = mEdgePadding
        set(@Dimension edgePadding) {
            if (mEdgePadding == edgePadding) return
            mPendingLayoutChange = true
            mEdgePadding = edgePadding
            this.mRecyclerView?.markItemDecorInsetsDirty()
            requestLayout()
        }

    //When true, the last item gets divider plus peek size as trailing space
    var lastItemEdge: Boolean
        get() = mLastItemEdge
        set(lastItemEdge) {
            if (mLastItemEdge == lastItemEdge) {
                return
            }
            mPendingLayoutChange = true
            mLastItemEdge = lastItemEdge
            this.mRecyclerView?.markItemDecorInsetsDirty()
            requestLayout()
        }

    //When true and there is at most one item, the item is measured normally without peek
    var isWhenItemOnlyOneNotPeek: Boolean
        get() = mWhenItemOnlyOneNotPeek
        set(whenItemOnlyOneNotPeek) {
            if (mWhenItemOnlyOneNotPeek == whenItemOnlyOneNotPeek) {
                return
            }
            mPendingLayoutChange = true
            mWhenItemOnlyOneNotPeek = whenItemOnlyOneNotPeek
            // The decoration never reads this flag, so only measurement needs redoing and the
            // inset cache is left alone.
            requestLayout()
        }

    //The percentage of the peek item size to the item size
    var peekPercent: Float
        get() = mPeekPercent
        set(@FloatRange peekPercent) {
            // Returns early only when already in percent mode with the same value; from pixel mode
            // even an equal percent switches over and clears the pixel peek.
            if (mPeekPercent == peekPercent && mPeekSize == 0) {
                return
            }
            mPendingLayoutChange = true
            mPeekPercent = peekPercent
            mNeedMeasureRealPeekSize = true
            // Reset here and recomputed from each measured item while mNeedMeasureRealPeekSize
            // stays true.
            mRealPeekSize = 0
            mPeekSize = 0
            requestLayout()
        }

    //Peek size in pixels; setting it clears the peek percent
    @get:Dimension
    var peekSize: Int
        get() = mPeekSize
        set(@Dimension peekSize) {
            // Returns early only when already in pixel mode with the same size; otherwise percent
            // mode is cleared.
            if (mPeekSize == peekSize && mPeekPercent == 0f) {
                return
            }
            mPendingLayoutChange = true
            mPeekSize = peekSize
            mNeedMeasureRealPeekSize = false
            // In pixel mode the decoration's trailing peek space is the given size itself, with
            // nothing to compute during measurement.
            mRealPeekSize = peekSize
            mPeekPercent = 0f
            requestLayout()
        }

    companion object {
        /**
         * Initial mSpanCount, so one item fills the viewport until another count is set.
         */
        const val DEFAULT_SPAN_COUNT = 1
        /**
         * Aliases of RecyclerView's orientation constants for callers of this class.
         */
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
