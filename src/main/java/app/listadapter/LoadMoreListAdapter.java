/*
 * ListAdapter variant in which the loading footer is a real element of the submitted list: the
 * item from createLoadingItem, which is null by default. Each submitList sets submitting until
 * AsyncListDiffer commits and runs the wrapping runnable, and while submitting is set no footer is
 * appended. Once the footer has been applied, later commits recompute footerVisible from whether
 * the last item is null or a LoadingItem, so a submitted page without that item hides the footer
 * again. When the last row attaches with load more enabled, the adapter appends the footer and
 * calls the LoadMoreListener.
 */
package app.listadapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.aliexpress.uikit.model.LoadingItem;
import com.alibaba.aliexpress.uikit.model.TypeData;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreListAdapter<T> extends ListAdapter<T, BaseViewHolder<T>> implements SpanSizeProvider {
    public boolean loadMoreEnabled = false;
    /**
     * Derived from the committed list by LoadingCheckRunnable; while true, attaching the last row
     * starts no new load.
     */
    public boolean footerVisible = false;
    @Nullable
    public LoadMoreListener loadMoreListener;
    /**
     * Chooses the commit runnable: true selects SubmitCallbackRunnable, which leaves footerVisible
     * alone, and false selects LoadingCheckRunnable. It starts true, so footerVisible is not
     * recomputed from the list until onFooterVisible has run once and cleared it.
     */
    public boolean applyingFooter = true;
    /**
     * True from each submitList until its commit runnable runs; onFooterVisible does nothing in
     * the meantime.
     */
    public boolean submitting = false;

    @Override
    public final void submitList(@Nullable List<T> list) {
        submitting = true;
        if (applyingFooter) {
            super.submitList(list, new SubmitCallbackRunnable(null));
        } else {
            super.submitList(list, new LoadingCheckRunnable(null));
        }
    }

    /**
     * Commit callback that clears submitting and recomputes footerVisible from the committed list,
     * then runs the caller's callback.
     */
    public class LoadingCheckRunnable implements Runnable {
        @Nullable
        public final Runnable callback;

        public LoadingCheckRunnable(@Nullable Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            submitting = false;
            updateFooterState(getDataList());
            if (callback != null) {
                callback.run();
            }
        }

        public final void updateFooterState(List<T> dataList) {
            int size = dataList == null ? 0 : dataList.size();
            // For example, [a, b, null] with the default loading item gives true, while [a, b] or
            // an empty list gives false.
            footerVisible = size > 0 && (dataList.get(size - 1) == null || dataList.get(size - 1) instanceof LoadingItem);
        }
    }

    /**
     * Commit callback that only clears submitting; it is used while the footer item itself is
     * being applied.
     */
    public class SubmitCallbackRunnable implements Runnable {
        @Nullable
        public final Runnable callback;

        public SubmitCallbackRunnable(@Nullable Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            submitting = false;
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public final void submitList(@Nullable final List<T> list, @Nullable final Runnable callback) {
        submitting = true;
        if (applyingFooter) {
            super.submitList(list, new SubmitCallbackRunnable(callback));
        } else {
            super.submitList(list, new LoadingCheckRunnable(callback));
        }
    }

    public LoadMoreListAdapter() {
        this(new DefaultDiffCallback<>());
    }

    public LoadMoreListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    public List<T> getDataList() {
        return getCurrentList();
    }

    @Nullable
    public T createLoadingItem() {
        return null;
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
        return isLoadMoreSupported() && itemViewType >= 2147483643;
    }

    public boolean isLoadMoreSupported() {
        return false;
    }

    public int getDataViewType(T item) {
        // TypeData is checked first, so a loading item that is also TypeData takes its own type.
        // With the default null loading item, any null element gets the footer type 2147483646,
        // and other items get Integer.MAX_VALUE.
        int itemViewType;
        if (item instanceof TypeData) {
            itemViewType = ((TypeData) item).getDataType();
        } else if (item == this.createLoadingItem()) {
            itemViewType = 2147483646;
        } else {
            itemViewType = Integer.MAX_VALUE;
        }
        return itemViewType;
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

    @NonNull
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

    public void setFullSpan2(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is an element of the list, so its type comes from the item rather than from a
        // count-based position check.
        return getDataViewType(getItem(position));
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadMoreListener(@Nullable LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Without load-more support, the grid keeps its own span lookup.
        if (!isLoadMoreSupported()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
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
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Clearing the adapter reference makes the lookup answer 1 for every position until an
            // adapter is set again.
            if (spanSizeLookup instanceof WeakSpanSizeLookup) {
                ((WeakSpanSizeLookup) spanSizeLookup).clear();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.bind(this, getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position, @NonNull List<Object> payloads) {
        holder.bindWithPayloads(this, getItem(position), position, payloads);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull BaseViewHolder<T> holder) {
        return holder.onFailedToRecycle();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder<T> holder) {
        holder.onAttached();
        int position = holder.getAdapterPosition();
        int viewType = holder.getItemViewType();
        if (isLoadingType(position, viewType)) {
            setFullSpan2(holder);
        }
        int oldCount = getItemCount();
        // Loading starts only for a data row at the last position, with load more enabled and the
        // footer not yet shown.
        if (holder.getItemViewType() == 2147483646) {
            // stop
        } else if (!isLoadMoreEnabled()) {
            // no auto load more
        } else if (isFooterVisible()) {
            // loading now
        } else if (holder.getAdapterPosition() != oldCount - 1) {
            // not my business
        } else {
            // triggerLoadMore runs even when onFooterVisible returned early because a submit was
            // pending.
            onFooterVisible();
            triggerLoadMore();
        }
    }

    // appends the loading item to the current list unless a submit is still pending
    public final void onFooterVisible() {
        // A pending submit would replace the list this method copies from, so the footer waits.
        // footerVisible stays false, and a later attach of the last row tries again.
        if (submitting) {
            return;
        }
        footerVisible = true;
        List<T> dataList = getDataList();
        // Copies because getCurrentList is read-only, and ListAdapter ignores a resubmission of
        // the same list instance.
        List<T> tempList = new ArrayList<>(dataList.size() + 1);
        tempList.addAll(dataList);
        T item = createLoadingItem();
        if (item == null || item instanceof LoadingItem) {
            tempList.add(item);
        } else {
            throw new IllegalArgumentException("loadingItem must be LoadingItem");
        }
        // applyingFooter is true for this submit so that its commit keeps footerVisible true
        // instead of recomputing it. It is then set to false so that later submits recompute
        // footerVisible.
        applyingFooter = true;
        submitList(tempList);
        applyingFooter = false;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<T> holder) {
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder<T> holder) {
        holder.onRecycled();
    }
}
