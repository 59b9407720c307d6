/*
 * Lays out a LinearLayoutManager so that each child fills one page along the scroll axis. A page
 * is the axis length minus the divider size, padding and a peek amount, so neighbouring pages can
 * show at the edges. An inner ItemDecoration, attached to the RecyclerView first in its list,
 * splits the divider as half-insets between items. The divider and peek setters mark insets dirty,
 * request layout and set mPendingLayoutChange. That flag turns off predictive animations until
 * onLayoutCompleted clears it. offscreenPageLimit is turned into extra layout space of whole pages
 * on both sides.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Dimension
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import app.resources.ResourceIds2

class PagerLayoutManager : LinearLayoutManager {

	@JvmOverloads
	constructor(context: Context, @Dimension dividerSize: Int = 0, @Dimension leakSize: Int = 0) : super(context) {
		this.dividerSize = dividerSize
		// This goes through the peekSize setter, which also zeroes peekPercent; with no
		// RecyclerView attached yet, no insets are invalidated.
		this.peekSize = leakSize
	}

	@JvmOverloads
	constructor(
		context: Context, @Dimension dividerSize: Int = 0, @Dimension leakSize: Int = 0, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean,
	) : super(context, orientation, reverseLayout) {
		this.dividerSize = dividerSize
		this.peekSize = leakSize
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		val a = context.obtainStyledAttributes(attrs, ResourceIds2.PagerLayoutManager, defStyleAttr, defStyleRes)
		// The leak attribute may be a dimension or a fraction, so it is read through setLeak
		// rather than as a plain dimension.
		setLeak(a, ResourceIds2.PagerLayoutManager_leak)
		dividerSize = a.getDimensionPixelSize(ResourceIds2.PagerLayoutManager_dividerSize, 0)
		a.recycle()
	}

	private val mItemDecoration = ItemDecoration()
	@Dimension private var mDividerSize: Int = 0

	@get:Dimension
	var dividerSize: Int
		get() = mDividerSize
		set(@Dimension value) {
			if (mDividerSize == value) return
			// Predictive animations stay off until the next layout completes, because old and new
			// item sizes would not match.
			mPendingLayoutChange = true
			mDividerSize = value
			// Insets come from ItemDecoration as dividerSize / 2, so cached insets must be
			// recomputed.
			mRecyclerView?.markItemDecorInsetsDirty()
			requestLayout()
		}

	private var mPeekPercent: Float = 0f
	var peekPercent: Float
		get() = mPeekPercent
		set(@FloatRange value) {
			// Peek percent and peek size exclude each other: setting one zeroes the other. The
			// early return applies only when the percent is unchanged and the size is already 0.
			if (mPeekPercent == value && mPeekSize == 0) return
			mPendingLayoutChange = true
			mPeekPercent = value
			mPeekSize = 0
			mRecyclerView?.markItemDecorInsetsDirty()
			requestLayout()
		}

	@Dimension private var mPeekSize: Int = 0
	@get:Dimension
	var peekSize: Int
		get() = mPeekSize
		set(@Dimension value) {
			if (mPeekSize == value && mPeekPercent == 0f) return
			mPendingLayoutChange = true
			mPeekSize = value
			mPeekPercent = 0f
			mRecyclerView?.markItemDecorInsetsDirty()
			requestLayout()
		}

	private var mPendingLayoutChange: Boolean = false

	/**
	 * OFFSCREEN_PAGE_LIMIT_DEFAULT (-1) leaves extra layout space to LinearLayoutManager.
	 */
	private var mOffscreenPageLimit: Int = OFFSCREEN_PAGE_LIMIT_DEFAULT

	@OffscreenPageLimit
	var offscreenPageLimit: Int
		get() = mOffscreenPageLimit
		set(@OffscreenPageLimit value) {
			// Only -1 or values of 1 and up pass; 0 or -2 throws IllegalArgumentException.
			require(value >= 1 || value == OFFSCREEN_PAGE_LIMIT_DEFAULT) { "Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0" }
			mOffscreenPageLimit = value
			mRecyclerView?.requestLayout()
		}

	/**
	 * Leading padding is always subtracted and trailing padding only when clipToPadding is set;
	 * reverseLayout swaps the sides. Example: width 1080, divider 40, padding 20 on each side, not
	 * reversed and clipping gives w = 1000. With peekPercent 0.25 the page is 1000 / 1.25 = 800;
	 * with peekSize 100 it is 900.
	 */
	private val pageSize: Int
		get() = if (orientation == HORIZONTAL) {
			val width = width - mDividerSize
			val pl = (if (reverseLayout) {
				if (clipToPadding) paddingLeft else 0
			} else {
				paddingLeft
			})
			val pr = (if (reverseLayout) {
				paddingRight
			} else {
				if (clipToPadding) paddingRight else 0
			})
			val w = width - (pl + pr)
			// The percent is relative to the page itself, so page × (1 + percent) = w.
			if (mPeekPercent != 0F) (w / (1 + mPeekPercent)).toInt() else w - mPeekSize
		} else {
			val height = height - mDividerSize
			val pt = (if (reverseLayout) {
				if (clipToPadding) paddingTop else 0
			} else {
				paddingTop
			})
			val pb = (if (reverseLayout) {
				paddingBottom
			} else {
				if (clipToPadding) paddingBottom else 0
			})
			val h = height - (pt + pb)
			if (mPeekPercent != 0F) (h / (1 + mPeekPercent)).toInt() else h - mPeekSize
		}

	private fun setLeak(a: TypedArray, index: Int) {
		val peekValue = a.peekValue(index) ?: return
		when (peekValue.type) {
			TypedValue.TYPE_DIMENSION -> {
				// The dimension is converted to pixels with the display metrics.
				peekSize = TypedValue.complexToDimensionPixelSize(peekValue.data, a.resources.displayMetrics)
			}
			TypedValue.TYPE_FRACTION -> {
				// With both bases 1, a fraction such as 25% becomes 0.25; other value types are
				// ignored and leave both peek fields at 0.
				peekPercent = peekValue.getFraction(1F, 1F)
			}
		}
	}

	override fun setRecyclerView(recyclerView: RecyclerView?) {
		// The decoration is taken off the old RecyclerView before super replaces mRecyclerView.
		mRecyclerView?.removeItemDecoration(mItemDecoration)
		super.setRecyclerView(recyclerView)
		recyclerView?.let {
			// It is removed before being added so that re-attaching to the same RecyclerView never
			// registers it twice; index 0 puts it first.
			it.removeItemDecoration(mItemDecoration)
			it.addItemDecoration(mItemDecoration, 0)
		}
	}

	override fun supportsPredictiveItemAnimations(): Boolean {
		return super.supportsPredictiveItemAnimations() && !mPendingLayoutChange
	}

	override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
		return if (orientation == HORIZONTAL) {
			RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		} else {
			RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
		}
	}

	/**
	 * The page length is computed as in pageSize, with widthUsed or heightUsed also subtracted,
	 * and passed as the parent size. A MATCH_PARENT child in an EXACTLY or AT_MOST parent
	 * therefore gets exactly one page, less margins. The cross axis gets the full size minus
	 * padding.
	 */
	override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
		val lp = child.layoutParams as RecyclerView.LayoutParams
		val widthSpec: Int
		val heightSpec: Int
		if (orientation == HORIZONTAL) {
			val width = width - (widthUsed + mDividerSize)
			val pl = (if (reverseLayout) {
				if (clipToPadding) paddingLeft else 0
			} else {
				paddingLeft
			})
			val pr = (if (reverseLayout) {
				paddingRight
			} else {
				if (clipToPadding) paddingRight else 0
			})
			val w = width - (pl + pr)
			widthSpec = if (mPeekPercent != 0F) (w / (1 + mPeekPercent)).toInt() else w - mPeekSize
			heightSpec = height - (paddingTop + paddingBottom)
		} else {
			widthSpec = width - (paddingLeft + paddingRight)
			val height = height - (heightUsed + mDividerSize)
			val pt = (if (reverseLayout) {
				if (clipToPadding) paddingTop else 0
			} else {
				paddingTop
			})
			val pb = (if (reverseLayout) {
				paddingBottom
			} else {
				if (clipToPadding) paddingBottom else 0
			})
			val h = height - (pt + pb)
			heightSpec = if (mPeekPercent != 0F) (h / (1 + mPeekPercent)).toInt() else h - mPeekSize
		}
		val widthMeasureSpec: Int = getChildMeasureSpec(widthSpec, widthMode, lp.leftMargin + lp.rightMargin, lp.width, canScrollHorizontally())
		val heightMeasureSpec: Int = getChildMeasureSpec(heightSpec, heightMode, lp.topMargin + lp.bottomMargin, lp.height, canScrollVertically())
		mRecyclerView!!.getItemDecorInsetsForChild(child)
		// shouldMeasureChild skips child.measure when the child's previous measurement already
		// matches these specs.
		if (shouldMeasureChild(child, widthMeasureSpec, heightMeasureSpec, lp)) {
			child.measure(widthMeasureSpec, heightMeasureSpec)
		}
	}

	override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
		if (offscreenPageLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT) {
			super.calculateExtraLayoutSpace(state, extraLayoutSpace)
			return
		}
		// Example: an 800 px page and a limit of 2 give 1600 px of extra layout at each end.
		val space = pageSize * offscreenPageLimit
		extraLayoutSpace[0] = space
		extraLayoutSpace[1] = space
	}

	override fun onLayoutCompleted(state: RecyclerView.State) {
		super.onLayoutCompleted(state)
		// Clearing the flag after the pass turns predictive animations back on for later layouts.
		mPendingLayoutChange = false
	}

	/**
	 * Each item gets half the divider on each inner side, so two neighbours add up to one full
	 * gap. Example: with a divider of 40, the first item gets 20 trailing, middle items get 20 on
	 * both sides and the last gets 20 leading. Integer division drops one pixel from odd sizes.
	 */
	class ItemDecoration : RecyclerView.ItemDecoration() {

		override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
			val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
			if (layoutManager is PagerLayoutManager) {
				val itemCount: Int = state.itemCount
				// A list with zero or one item has no gaps, so no insets are applied.
				if (itemCount <= 1) {
					outRect.set(0, 0, 0, 0)
					return
				}
				val dividerSize = layoutManager.dividerSize / 2
				val adapterPosition = recyclerView.getChildAdapterPosition(view)
				// In reversed layouts the position is mirrored, so with 5 items adapter position 4
				// is treated as 0 and gets only the trailing inset.
				val itemPosition = if (layoutManager.reverseLayout) itemCount - 1 - adapterPosition else adapterPosition
				if (layoutManager.orientation == HORIZONTAL) {
					if (itemPosition == 0) {
						outRect.set(0, 0, dividerSize, 0)
					} else if (itemPosition == itemCount - 1) {
						outRect.set(dividerSize, 0, 0, 0)
					} else {
						outRect.set(dividerSize, 0, dividerSize, 0)
					}
				} else {
					if (itemPosition == 0) {
						outRect.set(0, 0, 0, dividerSize)
					} else if (itemPosition == itemCount - 1) {
						outRect.set(0, dividerSize, 0, 0)
					} else {
						outRect.set(0, dividerSize, 0, dividerSize)
					}
				}
			} else {
				// Under any other layout manager the decoration adds nothing.
				outRect.set(0, 0, 0, 0)
			}
		}
	}

	/**
	 * Marks ints that hold an offscreen page limit; with SOURCE retention it exists only for lint
	 * and tooling.
	 */
	@IntRange
	@Retention(AnnotationRetention.SOURCE)
	annotation class OffscreenPageLimit

	companion object {
		const val OFFSCREEN_PAGE_LIMIT_DEFAULT = -1
	}
}
