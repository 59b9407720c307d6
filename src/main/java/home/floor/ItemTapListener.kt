/*
 * Turns a single tap detected by TapInterceptListener into a click on the holder's item view, so
 * the holder's own click listener runs.
 */
package home.floor

import android.content.Context
import floor.widgets.WidgetHolder

/**
 * @description 监听整个holderView的一些点击事件，用于延伸原有的recyclerViewHolder中的onClickListener
 *
 */
class ItemTapListener(private val outer: WidgetHolder, context: Context) : TapInterceptListener(context) {
    override fun onSingleTap() {
        outer.itemView.performClick()
    }
}
