/*
 * RecyclerView that adds a footer load-more view and calls a listener when scrolling stops on the
 * footer after a scroll toward the end. The loading and noMoreData flags keep it from firing
 * again. loading is cleared by finishLoadMore, by reset, or by a fallback three seconds after the
 * start. finishLoadMore also switches the footer between its loading and no-more looks.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.core.module.dx.R;

import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

public class DXCRecyclerView extends TRecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Last dy from onScrolled; it starts at -1 and must be positive, meaning the last scroll moved
     * toward the end, before idle can trigger a load.
     */
    private int scrollDy = -1;

    private AtomicBoolean loading = new AtomicBoolean();
    private AtomicBoolean noMoreData = new AtomicBoolean();

    private boolean loadMoreEnabled = true;

    private OnLoadMoreListener loadMoreListener;
    private DXContainerDefaultLoadMoreView loadMoreView;

    /**
     * Fallback posted by startLoadMore so the loading flag clears even if finishLoadMore is never
     * called.
     */
    private Runnable resetLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            resetLoading();
        }
    };

    public DXCRecyclerView(Context context) {
        super(context);
        initLoadMore(context);
    }

    private void initLoadMore(Context context) {
        loadMoreView = new DXContainerDefaultLoadMoreView(getContext());
        loadMoreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(loadMoreView);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Triggers only if load-more is enabled, more data may exist, scrolling has
                // stopped, no load is running, the adapter has items and the last scroll went
                // forward.
                if (loadMoreEnabled && !noMoreData.get() && newState == RecyclerView.SCROLL_STATE_IDLE && !loading.get() && getAdapter() != null && getAdapter().getItemCount() > 0 && scrollDy > 0 ) {
                    int lastChildIndex = getChildCount() - 1;
                    View lastChild = getChildAt(lastChildIndex);
                    // the footer is the last adapter position, so reaching it triggers loading
                    if (getChildAdapterPosition(lastChild) == getItemCount() + getFooterViewsCount() - 1) {
                        startLoadMore();
                    }
                }
            }
        });
    }

    private void startLoadMore() {
        // Sets loading to true; the caller already checked it was false.
        loading.compareAndSet(false, true);
        loadMoreView.setViewState(getResources().getString(R.string.pelrito_container_loading_data), DXContainerDefaultLoadMoreView.STATE_LOADING);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        // Any earlier fallback is not removed here; finishLoadMore and reset remove pending ones.
        postDelayed(resetLoadingRunnable, 3000);
    }

    /**
     * Cancels the fallback and clears loading. A false hasNextPage sets noMoreData, which blocks
     * further triggers until reset.
     */
    public void finishLoadMore(boolean hasNextPage) {
        removeCallbacks(resetLoadingRunnable);
        loading.set(false);
        noMoreData.set(!hasNextPage);
        if (loadMoreView != null) {
            if (hasNextPage) {
                loadMoreView.setViewState(getResources().getString(R.string.pelrito_container_loading_data), DXContainerDefaultLoadMoreView.STATE_LOADING);
            }
            else {
                loadMoreView.setViewState(getResources().getString(R.string.pelrito_container_no_data), DXContainerDefaultLoadMoreView.STATE_NO_MORE);
            }
        }
    }

    /**
     * Rounds density times dp; with density 2.75, 10 dp gives 27.5, rounded to 28.
     */
    public int dp2px(@Dimension(unit = Dimension.DP) int dp){
        float densityScale = getResources().getDisplayMetrics().density;
        return Math.round(densityScale * dp);
    }

    public void resetLoading() {
        loading.set(false);
    }

    public void removeLoadMoreListener(){
        loadMoreListener = null;
    }

    /**
     * Returns to the initial state: no pending fallback, not loading, more data allowed, and
     * footer text and image hidden.
     */
    public void reset() {
        removeCallbacks(resetLoadingRunnable);
        loading.set(false);
        noMoreData.set(false);
        if (loadMoreView != null) {
            loadMoreView.resetViewState();
        }
    }

    /**
     * Disabling hides the footer; enabling again restores the flag but does not make the footer
     * visible here.
     */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        if (!enable) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

}
