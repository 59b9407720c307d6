/*
 * A ViewPager page of AlgScrollerLayout that can shorten itself and block horizontal scrolling. As
 * the last child of that layout it measures bottomOffset pixels shorter. For the container it
 * reports the page lined up with its left edge as the current scroller and every page as a
 * scrolled view.
 */
package com.alibaba.global.floorcontainer.v2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

open class AlgSerialViewPager : AlgRtlViewPager, ScrollerContainer {
    var bottomOffset: Int = 0
    private var canScroll = true

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    /**
     * True only when the parent is an AlgScrollerLayout and this pager is its last child.
     */
    fun isLastPage(): Boolean {
        return if (parent is AlgScrollerLayout) {
            val scrollerLayout = parent as AlgScrollerLayout
            scrollerLayout.indexOfChild(this) == scrollerLayout.childCount - 1
        } else {
            false
        }
    }

    override fun addView(child: View?) {
        super.addView(child)
        // Styling applies only when V2Utils.isSerial holds, and only through this one-argument
        // addView overload.
        if (V2Utils.isSerial(this)) {
            applyChildStyle(child)
            if (child is ViewGroup) {
                child.clipToPadding = false
            }
        }
    }

    /**
     * With scrolling turned off the pager answers false for both directions.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return if (!canScroll) {
            false
        } else {
            super.canScrollHorizontally(direction)
        }
    }

    fun applyChildStyle(child: View?) {
        child?.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            ViewCompat.L0(this, false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isLastPage() && bottomOffset > 0) {
            // Example: an 1000-pixel height spec with bottomOffset 120 is measured as 880 with the
            // same mode.
            val heightSize = View.getDefaultSize(0, heightMeasureSpec) - bottomOffset
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(heightSize, heightMode))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override val currentScrollerView: View
        get() {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                // The page whose left edge equals scrollX plus the left padding is the one on
                // screen; when none lines up exactly, the pager itself is returned.
                if (view.x.toInt() == scrollX + paddingLeft) {
                    return V2Utils.scrollerOf(view)
                }
            }
            return this
        }

    override val scrolledViews: MutableList<View>
        get() {
            // Builds a new list on each call, with every child in index order.
            val sunChildren = mutableListOf<View>()
            val childCount = childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    sunChildren.add(getChildAt(i))
                }
            }
            return sunChildren
        }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

}
