// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Holds the refresh layout and the engine's view, and tells whether more pages may load. */
public class DXContainerWrapper extends FrameLayout {

    private boolean enableLoadMore;
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    public DXContainerWrapper(Context context) {
        super(context);
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore && hasMore;
    }

    public void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void onLoadMoreFinished(int index, boolean hasMore) {
        this.hasMore = hasMore;
    }
}
