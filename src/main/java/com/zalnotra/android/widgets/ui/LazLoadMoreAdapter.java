/*
 * Wraps another RecyclerView adapter and appends one footer row that shows loading, end-of-list or
 * nothing. Every position before the last, plus the view holder callbacks and data observers, goes
 * to the wrapped adapter, whose positions stay valid because the footer always comes after its
 * items. updateFooterViewState stores the footer state in mLodingState and pushes it to the most
 * recently created footer holder, and onBindViewHolder applies it to a footer bound later.
 * addOnLoadMoreScrollListener connects scrolling to the caller's load callback.
 */
package com.zalnotra.android.widgets.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.widgets.R;

public class LazLoadMoreAdapter extends RecyclerView.Adapter {
    /**
     * Must differ from every view type the wrapped adapter returns, since getItemViewType and
     * onCreateViewHolder use it to tell the footer apart.
     */
    private static final int TYPE_FOOTER = 1048577;
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // At the bottom when the visible extent plus the scrolled offset reaches the total range:
        // an extent of 800 plus an offset of 1200 against a range of 2000 returns true.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) { // 已滚动到底部
            return true;
        }
        return false;
    }

    public void addOnLoadMoreScrollListener(RecyclerView recyclerView, final RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView == null) {
            return;
        }

        if (onScrollListener == null) {
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only scroll-state changes are forwarded, and only at the bottom; elsewhere the
                // footer is reset to LOADING_NON.
                if (isSlideToBottom(recyclerView)) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                } else {
                    updateFooterViewState(LodingState.LOADING_NON);
                }
            }
        });
    }

    public enum LodingState {
        LOADING,
        LOADING_COMPLETE,
        LOADING_END,
        LOADING_NON
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private View mLoadingMoreView;
        private LazLoadingBar mLoadingView;
        private TextView mLoadingEndTextView;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);

            // Marks the footer holder as not recyclable, so RecyclerView does not return it to its
            // pool for reuse.
            setIsRecyclable(false);
            mLoadingMoreView = itemView;
            mLoadingView =  itemView.findViewById(R.id.laz_uik_load_more_footer_progress);
            mLoadingEndTextView = itemView.findViewById(R.id.laz_uik_load_more_footer_text);
        }

        public void setEndTip(CharSequence endTip) {
            mLoadingEndTextView.setText(endTip);
        }

        public void updateLoadingState(LodingState lodingState) {
            switch (lodingState) {
                case LOADING: {
                    mLoadingView.startLoadingAnimaton();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingEndTextView.setVisibility(View.INVISIBLE);
                    mLoadingMoreView.setVisibility(View.VISIBLE);
                    break;
                }
                // Hides the whole footer but leaves the progress view's own visibility as it was.
                case LOADING_COMPLETE: {
                    mLoadingView.stopLoadingAnimation();
                    mLoadingEndTextView.setVisibility(View.INVISIBLE);
                    mLoadingMoreView.setVisibility(View.INVISIBLE);
                    break;
                }
                case LOADING_END: {
                    mLoadingView.stopLoadingAnimation();
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mLoadingEndTextView.setVisibility(View.VISIBLE);
                    mLoadingMoreView.setVisibility(View.VISIBLE);
                    break;
                }
                case LOADING_NON: {
                    // Skips the work when the footer is already hidden, since this state arrives
                    // on every scroll-state change away from the bottom.
                    if(mLoadingMoreView.getVisibility() != View.INVISIBLE)
                    {
                        mLoadingView.stopLoadingAnimation();
                        mLoadingEndTextView.setVisibility(View.INVISIBLE);
                        mLoadingMoreView.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }
    }

    private final RecyclerView.Adapter mAdapter;
    private FootViewHolder mFootViewHolder;
     private LodingState mLodingState = LodingState.LOADING_COMPLETE;

    public LazLoadMoreAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException();
        }

        mAdapter = adapter;
        // Copies the wrapped adapter's stable-id setting here, before any observer is registered,
        // because RecyclerView rejects a change after that.
        setHasStableIds(mAdapter.hasStableIds());
    }

    @Override
    public int getItemCount() {
        // One extra row holds the footer: 10 wrapped items give 11, with the footer at position
        // 10.
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public long getItemId(int position) {

        if (position >= 0 && position < mAdapter.getItemCount()) {
            return mAdapter.getItemId(position);
        } else {

            // The footer position has no id.
            return RecyclerView.NO_ID;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with an empty wrapped adapter, position 0 is the
        // footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FootViewHolder) {
            FootViewHolder footerViewHolder = (FootViewHolder) viewHolder;
            footerViewHolder.updateLoadingState(mLodingState);
        } else {
            mAdapter.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            Context context = viewGroup.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.laz_uik_swipe_refresh_footer, viewGroup, false);
            // Each new footer holder replaces the stored one, and only the stored one is updated
            // by updateFooterViewState.
            mFootViewHolder = new FootViewHolder(view);

            // The tip is applied only when the holder is created; a later setEndTip does not reach
            // an existing footer.
            if (endTip != null) {
                mFootViewHolder.setEndTip(endTip);
            }

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int footerHeight = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_footview_height);
            if (layoutParams == null) {
                view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
                layoutParams = view.getLayoutParams();
            }

            // Full span makes the footer cover every column of a staggered grid instead of one.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            // Height is always forced to the footer dimension, whatever the inflated layout set.
            layoutParams.height = footerHeight;
            view.setLayoutParams(layoutParams);

            return mFootViewHolder;
        }
        return mAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof FootViewHolder) {
            // Footer holders are never passed to the wrapped adapter, which did not create them;
            // the attach, detach and recycle callbacks below follow the same rule.
            return false;
        }

        return mAdapter.onFailedToRecycleView(viewHolder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof FootViewHolder) {
            return;
        }

        mAdapter.onViewAttachedToWindow(viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof FootViewHolder) {
            return;
        }

        mAdapter.onViewDetachedFromWindow(viewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof FootViewHolder) {
            return;
        }

        mAdapter.onViewRecycled(viewHolder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers are registered straight on the wrapped adapter, so notify calls made on this
        // adapter itself do not reach them.
        mAdapter.registerAdapterDataObserver(observer);
    }

    public void updateFooterViewState(LodingState lodingState) {
        // Stored before the null check so a footer created or bound later shows the latest state.
        mLodingState = lodingState;
        if (mFootViewHolder == null) {
            return;
         }

         mFootViewHolder.updateLoadingState(lodingState);
    }

    private CharSequence endTip;
    public void setEndTip(CharSequence endTip) {
        this.endTip = endTip;
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
