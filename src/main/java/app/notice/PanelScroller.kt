/*
 * Puts a CardPanel in a horizontal scroller, stretched to the viewport's width when it is
 * narrower.
 */
package app.notice

import android.content.Context
import android.widget.HorizontalScrollView

class PanelScroller(context: Context) : HorizontalScrollView(context) {

    val panel = CardPanel(context)

    init {
        isFillViewport = true
        addView(panel)
    }

}
