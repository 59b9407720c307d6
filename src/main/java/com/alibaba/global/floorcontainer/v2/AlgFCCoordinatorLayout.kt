/*
 * Hosts body views in a CoordinatorLayout, reports its first child as the scrolling view, and lets
 * a callback take over child drawing. After each layout it looks at the visible children that
 * carry a BodyBehavior. When the last of them ends above the usable bottom, it shifts the first of
 * them by that free space, capped by how far the first sits above its top limit. The nested fling
 * and nested scroll start overrides pass straight to CoordinatorLayout.
 */
package com.alibaba.global.floorcontainer.v2

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util.ifBothNotNull
import com.alibaba.global.floorcontainer.widget.BodyBehavior
import kotlin.math.min

class AlgFCCoordinatorLayout : CoordinatorLayout, ScrollerContainer {
    override val currentScrollerView: View
        get() = getChildAt(0)
    var onDrawChildListener: ((Canvas, View, Long) -> Boolean)? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // A set listener fully replaces the default drawing and supplies the return value;
        // super.drawChild runs only when no listener is set.
        return onDrawChildListener?.invoke(canvas, child, drawingTime) ?: super.drawChild(canvas, child, drawingTime)
    }

    interface OnNestPreFlingListener

    fun setNestPreFilingListener(listener: OnNestPreFlingListener) {

    }

    interface OnStartNestedScrollListener {

    }

    fun setOnStartNestedScrollListener(listener: OnStartNestedScrollListener) {

    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return super.onNestedPreFling(target, velocityX, velocityY)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return super.onStartNestedScroll(child, target, axes, type)
    }

    override val scrolledViews: List<View>
        get() {
            return mutableListOf<View>().apply {
                add(getChildAt(0))
            }
        }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Kept in child index order, so the first and last pairs are the topmost and bottommost
        // bodies; with a single body, head and tail are the same view.
        val items = mutableListOf<Pair<View, BodyBehavior>>()
        for (index in 0 until childCount) {
            val v = getChildAt(index)
            if (v.visibility == View.VISIBLE) {
                val behavior = (v.layoutParams as? LayoutParams)?.behavior as? BodyBehavior
                if (behavior != null) {
                    items.add(Pair(v, behavior))
                }
            }
        }

        // If the last body leaves free space at the bottom, shift the first body's offset by up to that space
        ifBothNotNull(items.firstOrNull(), items.lastOrNull()) { first, last ->
            val head = first.first
            val tail = last.first
            val params = tail.layoutParams as LayoutParams
            val marginBottom = params.bottomMargin
            val safeBottom = height - paddingBottom - marginBottom
            // Example: height 2000 with no padding or margin gives safeBottom 2000; a tail bottom
            // of 1700 and a sticky height of 100 leave a surplus of 200.
            var surplus = safeBottom - (tail.bottom + last.second.getBottomStickyHeight())
            if (surplus > 0) {
                //to top
                val safeTop = paddingTop + (head.layoutParams as LayoutParams).topMargin
                // Example: safeTop 0 and head.top -150 give topOffset 150, so the offset grows by
                // min(150, 200) = 150 and the head moves back down to its top limit.
                val topOffset = safeTop - head.top
                if (topOffset > 0) {
                    first.second.apply {
                        //to top
                        this.topAndBottomOffset += min(topOffset, surplus)
                    }
                }
            }
        }
    }

}
