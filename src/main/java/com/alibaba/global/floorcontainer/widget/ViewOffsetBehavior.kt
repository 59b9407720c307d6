package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A behavior that lays its child out as the coordinator does and then keeps it shifted by a top
 * (and left) offset, through [ViewOffsetHelper].
 */
open class ViewOffsetBehavior<V : View> : CoordinatorLayout.Behavior<V> {
    private var viewOffsetHelper: ViewOffsetHelper? = null
    private var tempTopBottomOffset = 0
    private var tempLeftRightOffset = 0
    private val offsetListeners = mutableListOf<OffsetListener>()

    /** Told each time the behavior moves its child to new offsets. */
    fun interface OffsetListener {
        fun onOffsetChanged(leftAndRightOffset: Int, topAndBottomOffset: Int)
    }

    fun addOffsetListener(listener: OffsetListener) {
        offsetListeners.add(listener)
    }

    fun removeOffsetListener(listener: OffsetListener) {
        offsetListeners.remove(listener)
    }

    private fun moved(changed: Boolean): Boolean {
        if (changed) offsetListeners.toList().forEach { it.onOffsetChanged(leftAndRightOffset, topAndBottomOffset) }
        return changed
    }

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        layoutChild(parent, child, layoutDirection)
        val helper = viewOffsetHelper ?: ViewOffsetHelper(child).also { viewOffsetHelper = it }
        helper.onViewLayout()
        // An offset set before the first layout is applied now.
        if (tempTopBottomOffset != 0) {
            helper.setTopAndBottomOffset(tempTopBottomOffset)
            tempTopBottomOffset = 0
        }
        if (tempLeftRightOffset != 0) {
            helper.setLeftAndRightOffset(tempLeftRightOffset)
            tempLeftRightOffset = 0
        }
        return true
    }

    /**
     * Lays the child out before the offsets are applied: as the coordinator would, unless a
     * subclass places it itself.
     */
    protected open fun layoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int) {
        parent.onLayoutChild(child, layoutDirection)
    }

    fun setTopAndBottomOffset(offset: Int): Boolean {
        val helper = viewOffsetHelper ?: run {
            tempTopBottomOffset = offset
            return false
        }
        return moved(helper.setTopAndBottomOffset(offset))
    }

    fun setLeftAndRightOffset(offset: Int): Boolean {
        val helper = viewOffsetHelper ?: run {
            tempLeftRightOffset = offset
            return false
        }
        return moved(helper.setLeftAndRightOffset(offset))
    }

    var topAndBottomOffset: Int
        get() = viewOffsetHelper?.topAndBottomOffset ?: 0
        @JvmName("applyTopAndBottomOffset") set(value) {
            setTopAndBottomOffset(value)
        }

    val leftAndRightOffset: Int
        get() = viewOffsetHelper?.leftAndRightOffset ?: 0
}
