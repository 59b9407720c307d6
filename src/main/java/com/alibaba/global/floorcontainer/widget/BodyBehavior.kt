/*
 * Lays out a CoordinatorLayout child inside the parent's padded area, shrunk by the heights of an
 * optional top and bottom sticky view unless that view is marked floating. setTopSticky and
 * setBottomSticky store the views and flags that the height getters read, and the same heights
 * adjust the inherited top, bottom and offset limits.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import app.config6.AppFlags
import app.config6.FloorLogger

open class BodyBehavior : NestedBehavior {
    /**
     * A floating top sticky reserves no space: a non-floating 120px header gives 120, while a
     * missing or floating one gives 0.
     */
    open fun getTopStickyHeight(): Int = if (topStickyFloating) 0 else (topStickyView?.height ?: 0)

    fun setBottomSticky(sticky: View?, floating: Boolean) {
        bottomStickyView = sticky
        bottomStickyFloating = floating
    }

    fun setTopSticky(sticky: View?, floating: Boolean) {
        topStickyView = sticky
        topStickyFloating = floating
    }

    var topStickyView: View? = null
        protected set

    protected var topStickyFloating = false

    protected var bottomStickyView: View? = null

    protected var bottomStickyFloating = false

    /**
     * true: this child should below top float component;
     * false: this child should decoration area of top float component
     * */
    var placeBelowTop = true

    var stickyEnabled = true

    constructor() : super()

    /**
     * Reused on every layout pass instead of allocating new Rects each time.
     */
    private val parentRect by lazy { Rect() }
    private val outRect by lazy { Rect() }

    @Suppress("MemberVisibilityCanBePrivate")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returning false lets CoordinatorLayout measure the child with its default logic.
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        // do noting.
        return false
    }

    override fun layoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int) {
        // 我的 layout
        val lp: CoordinatorLayout.LayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams

        // 计算父容器内空间范围和偏移值
        val parentRect = this.parentRect
        // Example: paddingTop 0, a 120px non-floating sticky and topMargin 8 give a box top of
        // 128.
        parentRect.set(
            parent.paddingLeft + lp.leftMargin,
            parent.paddingTop + getTopStickyHeight() + lp.topMargin,
            parent.width - parent.paddingRight - lp.rightMargin,
            parent.height - parent.paddingBottom - getBottomStickyHeight() - lp.bottomMargin
        )

        // With the numbers above, the top moves back to 8 so the child sits under the sticky area,
        // and the bottom also moves up by 120.
        if (!placeBelowTop) {
            parentRect.offset(0, -(parent.paddingTop + getTopStickyHeight()))
        }

        val out = outRect
        // Fits the measured child into the box by its gravity, resolving start and end against the
        // layout direction.
        GravityCompat.apply(
            GravityHelper.applyDefaultGravity(lp.gravity),
            child.measuredWidth,
            child.measuredHeight,
            parentRect,
            out,
            layoutDirection
        )
        // layout
        child.layout(out.left, out.top, out.right, out.bottom)

        if (AppFlags.isLogEnabled()) {
            FloorLogger.d(
                "BodyBehavior",
                "${child.tag}: layoutChild, gravity: ${GravityHelper.applyDefaultGravity(lp.gravity)}, measuredHeight: ${child.measuredHeight}, parentRc: $parentRect, outRc: $out"
            )
        }
    }

    /**
     * Limits and offsets use the same sticky heights as layoutChild, so they match the laid-out
     * box.
     */
    override fun getMinTop(parent: CoordinatorLayout, child: View): Int = super.getMinTop(parent, child) + getTopStickyHeight()

    override fun getMaxBottom(parent: CoordinatorLayout, child: View): Int {
        return super.getMaxBottom(parent, child) - getBottomStickyHeight()
    }

    override fun getBottomOffset(parent: CoordinatorLayout, child: View, target: View): Int {
        return super.getBottomOffset(parent, child, target) + getBottomStickyHeight()
    }

    override fun getTopOffset(parent: CoordinatorLayout, child: View, target: View): Int {
        return super.getTopOffset(parent, child, target) - getTopStickyHeight()
    }

    /**
     * Declaring the sticky views as dependencies makes CoordinatorLayout lay them out before this
     * child, so their heights are current here.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency == topStickyView || dependency == bottomStickyView || super.layoutDependsOn(
            parent,
            child,
            dependency
        )
    }

    /**
     * FCCoordinatorLayout reads this when it measures the space left below the last body child.
     */
    fun getBottomStickyHeight(): Int = if (bottomStickyFloating) 0 else (bottomStickyView?.height ?: 0)
}
