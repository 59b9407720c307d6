/*
 * Passes each scroll-state change to MRecyclerView's static helpers, applying the state before
 * triggering load-more, and always targets the list held from construction rather than the
 * callback argument.
 */
package app.notice.scroll

import androidx.recyclerview.widget.RecyclerView
import com.bralelix.seller.android.notice.ui.view.MRecyclerView

class NoticeScrollListener(@JvmField val recyclerView: MRecyclerView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        MRecyclerView.applyScrollState(this.recyclerView,newState)
        MRecyclerView.triggerLoadMore(this.recyclerView, newState)
    }
}
