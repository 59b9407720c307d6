// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package widget;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taobao.android.dxcontainer.DXContainerEngine;

/** Holds the refresh layout and the engine's view, and tells whether more pages may load. */
public class DXContainerWrapper extends LoadMoreFrameLayout {

    private boolean enableLoadMore;
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    public DXContainerWrapper(Context context) {
        super(context);
    }

    public DXContainerWrapper(Context context, DXContainerEngine engine) {
        super(context);
    }

    /** A tab reloaded from its first page may load more again. */
    public void resetLoadMore(int index) {
        hasMore = true;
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
