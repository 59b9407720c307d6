package com.alibaba.global.floorcontainer.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The floor container's root scroller: its views stand one below another, the floor list first
 * and then the body floor that [FloorContainerViewV2] puts after it.
 */
open class AlgScrollerLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
