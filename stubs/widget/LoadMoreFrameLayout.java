// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package widget;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame that asks its listener for the next page when its list reaches the end. */
public class LoadMoreFrameLayout extends FrameLayout {

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreFrameLayout(Context context) {
        super(context);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Asks the listener for the next page; false when no listener is set. */
    public boolean loadMore() {
        if (onLoadMoreListener == null) {
            return false;
        }
        onLoadMoreListener.onLoadMore();
        return true;
    }
}
