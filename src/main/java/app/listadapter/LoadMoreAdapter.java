/*
 * Adds an optional loading footer after the data rows of a BaseListAdapter. When load more is
 * enabled and the last data row attaches to the window, the adapter inserts one extra position
 * past the data and calls the LoadMoreListener. footerVisible then stops further attaches from
 * triggering again. When load more is supported, the footer and untyped rows can span a whole grid
 * row through the span lookup installed on attach.
 */
package app.listadapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.aliexpress.uikit.model.TypeData;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseListAdapter<T, BaseViewHolder<T>> implements SpanSizeProvider {
    public boolean loadMoreEnabled = false;
    /**
     * While true, getItemCount adds one position for the footer and no new load is triggered; it
     * stays true until something sets it back to false.
     */
    public boolean footerVisible = false;
    @Nullable
    public LoadMoreListener loadMoreListener;

    public LoadMoreAdapter() {
        this(new ArrayList<>());
    }

    public LoadMoreAdapter(@NonNull List<T> dataList) {
        super(dataList);
    }

    @Override
    public int spanSize(int position, int spanCount) {
        if (isFullSpanPosition(position)) {
            return spanCount;
        }
        return 1;
    }

    public final boolean isFullSpanPosition(int position) {
        return isLoadingType(position, getItemViewType(position));
    }

    // view types from 2147483643 upwards take the full span
    public boolean isLoadingType(int position, int itemViewType) {
        // Both the footer type 2147483646 and the default data type Integer.MAX_VALUE pass this
        // test, so when load more is supported, rows whose item is not TypeData also span the
        // whole row.
        return isLoadMoreSupported() && itemViewType >= 2147483643;
    }

    /**
     * Subclasses return true to enable full-span rows and the grid span lookup.
     */
    public boolean isLoadMoreSupported() {
        return false;
    }

    public int getDataViewType(int position) {
        // getItem returns null past the data, which falls through to Integer.MAX_VALUE.
        T item = getItem(position);
        if (item instanceof TypeData) {
            return ((TypeData) item).getDataType();
        }
        return Integer.MAX_VALUE;
    }

    public int getDataCount() {
        return dataList.size();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public void triggerLoadMore() {
        LoadMoreListener loadMoreListener = this.loadMoreListener;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @SuppressWarnings("unchecked")
    public BaseViewHolder<T> createLoadingViewHolder(ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        CircularProgressIndicator indicator = new CircularProgressIndicator(root.getContext());
        indicator.setIndicatorSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, parent.getContext().getResources().getDisplayMetrics()));
        indicator.setIndeterminate(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        root.addView(indicator, params);
        return new LoadingViewHolder(root);
    }

    public abstract BaseViewHolder<T> createDataViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 2147483646 is the view type of the loading footer
        if (viewType == 2147483646) {
            return createLoadingViewHolder(parent);
        }
        return createDataViewHolder(parent, viewType);
    }

    /**
     * Handles only staggered grids; a GridLayoutManager gets its full span from spanSize instead.
     */
    public void setFullSpan2(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        // For example, 10 data rows with the footer shown give 11, with the footer at position 10.
        return footerVisible ? dataCount + 1 : dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the data type so that the extra last position never reaches getItem.
        if (footerVisible && position == getItemCount() - 1) {
            return 2147483646;
        }
        return getDataViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager must be set before the adapter is attached. A default lookup is
        // replaced, an existing WeakSpanSizeLookup is pointed at this adapter, and any other
        // custom lookup is left alone.
        if (isLoadMoreSupported() && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            if (spanSizeLookup instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                gridLayoutManager.setSpanSizeLookup(new WeakSpanSizeLookup(this, gridLayoutManager));
            } else if (spanSizeLookup instanceof WeakSpanSizeLookup) {
                ((WeakSpanSizeLookup) spanSizeLookup).setAdapter(this);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getBindingAdapterPosition();
        int viewType = holder.getItemViewType();
        if (isLoadingType(position, viewType)) {
            setFullSpan2(holder);
        }
        int oldCount = getItemCount();
        // Loading starts only for a data row at the last position, with load more enabled and no
        // footer showing yet.
        if (holder.getItemViewType() == 2147483646) {
            // stop
        } else if (!isLoadMoreEnabled()) {
            // no auto load more
        } else if (isFooterVisible()) {
            // loading now
        } else if (holder.getBindingAdapterPosition() != oldCount - 1) {
            // not my business
        } else {
            // Posting moves the insert out of the current layout pass, where RecyclerView rejects
            // change notifications. The check is repeated because another post may have shown the
            // footer first. For example, with 20 rows, row 19 attaches and the footer is inserted
            // at 20.
            holder.itemView.post(() -> {
                if (!isFooterVisible()) {
                    onFooterVisible(getItemCount());
                }
            });
        }
    }

    /**
     * Sets the flag before notifying so that getItemCount already counts the footer when
     * RecyclerView handles the insert, then asks the listener for more data.
     */
    private void onFooterVisible(int footerPosition) {
        footerVisible = true;
        notifyItemInserted(footerPosition);
        triggerLoadMore();
    }
}
