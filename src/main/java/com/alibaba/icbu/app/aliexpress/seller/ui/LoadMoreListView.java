/*
 * Pull-to-refresh and load-more both run through the view's own listeners: onTouchEvent grows and
 * releases the header, while onScroll and footer taps go through loadMore. The refreshing and
 * loadingMore flags block a second request until the page calls stopRefresh or stopLoadMore. Both
 * features start off, with the footer hidden, until setPullRefreshEnable or setPullLoadEnable
 * turns them on. The listeners should be set first, because a refresh or load with no listener
 * does nothing.
 */
package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The older pages' list: pulled down at its top, its header shows and, pulled past the header's
 * full height, reloads the list (refresh); its footer, tapped or scrolled to, asks for the next
 * page (load more). Each stays busy until the page calls stopRefresh or stopLoadMore.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * The pull distance in dips that arms a refresh; the constructor turns it into pixels.
     */
    private static final int READY_HEIGHT = 60;
    /**
     * States passed to both the header's and the footer's setState; BUSY is set while a request
     * runs.
     */
    private static final int RESET = 0;
    private static final int RELEASE_TIP = 1;
    private static final int BUSY = 2;

    private final LoadMoreListViewHeader header;
    private final LoadMoreListViewFooter footer;
    private final int readyHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no press has been seen, so the first move after it counts as no movement.
     */
    private float lastY = -1;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Truncated, not rounded: a density of 1.5 gives 90 px, and a density of 2 gives 120 px.
        readyHeight = (int) (READY_HEIGHT * context.getResources().getDisplayMetrics().density);
        header = new LoadMoreListViewHeader(context);
        footer = new LoadMoreListViewFooter(context);
        footer.setOnClickListener(this);
        footer.setVisibility(View.GONE);
        // The header is row 0, so getFirstVisiblePosition() == 0 in onTouchEvent means the header
        // row is on screen.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnable(boolean enabled) {
        pullLoadEnabled = enabled;
        footer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // This sets only the footer's text; the loadingMore flag is left as it is.
        footer.setState(RESET);
    }

    /** The reload is done: the header closes. */
    public void stopRefresh() {
        refreshing = false;
        header.setState(RESET);
        // The header collapses fully, so the next pull starts again from zero.
        header.setVisiableHeight(0);
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    /** The page is loaded: the footer asks for the next one again. */
    public void stopLoadMore() {
        loadingMore = false;
        footer.setState(RESET);
    }

    /** Puts the footer back to its first text, as after the last page. */
    public void resetFooter() {
        footer.setBottomMargin(0);
        footer.setState(RESET);
    }

    @Override
    public void onClick(View view) {
        loadMore();
    }

    private void loadMore() {
        // One request at a time. Without a listener, the footer stays RESET and nothing is asked
        // for.
        if (pullLoadEnabled && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            footer.setState(BUSY);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header and footer count as items, so a total above 2 means at least one data row.
        // For example, with 10 rows the total is 12, and first 5 plus 7 visible reaches 12 and
        // fires. Repeated scroll calls are held off by loadingMore.
        if (visibleItemCount > 0 && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger's travel since the last event, in raw screen pixels; negative when
                // moving up.
                float moved = lastY < 0 ? 0 : event.getRawY() - lastY;
                lastY = event.getRawY();
                // The header grows only at the top of the list, but once it is showing it also
                // shrinks when the finger moves back up.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (moved > 0 || header.getVisiableHeight() > 0)) {
                    // Half the travel is applied, so a 40 px drag grows the header by 20 px.
                    int height = header.getVisiableHeight() + (int) (moved / 2);
                    header.setVisiableHeight(height);
                    // Past readyHeight, the header shows that releasing will refresh.
                    header.setState(height > readyHeight ? RELEASE_TIP : RESET);
                    // Keeps the list pinned to its top while the header grows.
                    setSelection(0);
                }
                break;
            // Any other action, such as a lift or a cancel, ends the pull.
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && header.getVisiableHeight() > readyHeight) {
                    refreshing = true;
                    header.setState(BUSY);
                    // The header is held open at readyHeight while the refresh runs, until
                    // stopRefresh closes it.
                    header.setVisiableHeight(readyHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (!refreshing) {
                    // A short pull snaps the header back shut.
                    header.setVisiableHeight(0);
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling still works.
        return super.onTouchEvent(event);
    }
}
