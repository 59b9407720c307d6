/*
 * A SwipeRefreshLayout that reads one optional progress color from styled attributes. defStyleAttr
 * and defStyleRes are used only for that lookup; the superclass receives just the context and
 * attributes.
 */
package com.alibaba.aliexpress.uikit.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resources.AttrIds
import app.resources.ResourceIds2

class AESwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = AttrIds.aeSwipeRefreshLayoutStyle,
    defStyleRes: Int = 0
) : SwipeRefreshLayout(
    context, attrs
) {
    init {
        context.obtainStyledAttributes(attrs, ResourceIds2.AESwipeRefreshLayout, defStyleAttr, defStyleRes)
            .run {
                val aColor = ResourceIds2.AESwipeRefreshLayout_colorSchemeColor
                // The color scheme is left untouched unless the attribute is present.
                if (hasValue(aColor)) {
                    setColorSchemeColors(getColor(aColor, Color.BLACK))
                }
                recycle()
            }
    }
}
