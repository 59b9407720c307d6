/*
 * CoordinatorLayout whose child drawing can be taken over by a callback, and which adjusts a body
 * child's offset after each layout. onLayout collects the visible children whose behavior is a
 * BodyBehavior, in child order. It then compares the bottom of the last one, plus its bottom
 * sticky height, with the padded limit. If a gap remains and the first one sits above its own top
 * limit, that first behavior's topAndBottomOffset grows by the smaller of the two amounts.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.min
import app.util.ifBothNotNull

class FCCoordinatorLayout : CoordinatorLayout {

    constructor(context: Context, attrs: AttributeSet, @AttrRes def: Int) : super(
        context,
        attrs,
        def
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var onDrawChildListener: ((Canvas, View, Long) -> Boolean)? = null

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // A non-null listener result is returned in place of the default drawing; without a
        // listener, super draws the child.
        onDrawChildListener?.invoke(canvas, child, drawingTime)?.let { return it }
        return super.drawChild(canvas, child, drawingTime)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // 找到第一个有行为 BodyBehavior 且显示中的组件
        // 找到最后一个有行为 BodyBehavior 且显示中的组件
        val dirtyList = ArrayList<Pair<View, BodyBehavior>>()
        repeat(childCount) {
            val child = getChildAt(it)
            val b = if (child?.visibility == View.VISIBLE) {
                (child.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BodyBehavior?
            } else {
                null
            }
            if (b != null) {
                dirtyList.add(child to b)
            }
        }

        ifBothNotNull(dirtyList.firstOrNull(), dirtyList.lastOrNull()) { first, last ->
            // 中间剩余间距
            val lastLp = last.first.layoutParams as CoordinatorLayout.LayoutParams

            val limitBottom = height - paddingBottom - lastLp.bottomMargin
            // Example: a limit of 1000, a last bottom of 850 and a 50px bottom sticky leave a
            // 100px gap.
            val spaceCount = limitBottom - (last.first.bottom + last.second.getBottomStickyHeight())
            if (spaceCount > 0) {
                // 上方已经被顶出去的空间
                // 理论计算得到的头顶距 - 实际头顶位置
                val limitTop = paddingTop + (first.first.layoutParams as CoordinatorLayout.LayoutParams).topMargin
                // Example: a limit of 0 and a first top of -60 mean 60px is pushed out above, so
                // the offset grows by min(60, 100) = 60.
                val topSpaceCount = limitTop - first.first.top
                if (topSpaceCount > 0) {
                    first.second.topAndBottomOffset = first.second.topAndBottomOffset + min(
                        topSpaceCount,
                        spaceCount
                    )
                }
            }
        }
    }
}
