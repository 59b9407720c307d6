/*
 * Builds one child view per adapter item inside a shapeable linear layout, reusing view holders
 * the way a recycler does. setAdapter registers the layout's observer, so each
 * notifyDataSetChanged call reaches syncChildren. syncChildren walks positions in order and asks
 * obtainViewHolder for a bound holder, adds any holder whose view has no parent at that index,
 * then trims extra children from the end. Removed holders pass through recycleViewHolder into a
 * per-view-type pool, and onAdapterChanged clears that pool when no adapter is left attached to
 * it.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Observable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import drawable.GlobalContext;
import app.resources.LayoutRes2;
import app.resources.ResourceIds2;

public class ListLayout extends ShapeableLinearLayout {

    /**
     * Wraps one item view plus the layout's bookkeeping: Adapter.bindViewHolder sets position and
     * pooling resets it to -1, Adapter.createViewHolder sets viewType once, and layout points at
     * the owning ListLayout from binding until recycling.
     */
    public static abstract class ViewHolder {

        /**
         * The position of the view in the layout
         */
        public int position = -1;

        /**
         * The view type this holder was created with
         */
        public int viewType = -1;

        /**
         * Non-null while the holder is bound to a ListLayout
         */
        @Nullable
        public ListLayout layout;

        /**
         * Created once per holder and rebound to any number of positions; it must have no parent
         * when the adapter returns it.
         */
        @NonNull
        public final View itemView;

        public ViewHolder(@NonNull View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Produces text such as "TextHolder{<hash> position=4 no parent}", with "ViewHolder" in
         * place of the class name for anonymous subclasses; " no parent" appears only while the
         * item view is detached.
         */
        @Override
        public String toString() {
            final String className = getClass().isAnonymousClass() ? "ViewHolder" : getClass().getSimpleName();
            final StringBuilder sb = new StringBuilder(className + "{"
                    + Integer.toHexString(hashCode()) + " position=" + position);
            if (itemView.getParent() == null) {
                sb.append(" no parent");
            }
            sb.append("}");
            return sb.toString();
        }

        /**
         * Get the type of this view's holder, the view type it was created with.
         *
         * @return type of this view's holder, or -1 if it was not created by an adapter
         */
        public final int getItemViewType() {
            return viewType;
        }

        /**
         * Get the position of the corresponding view in the ListLayout.
         *
         * @return the position of the corresponding view.
         */
        public final int getPosition() {
            return position;
        }

        /**
         * Returns whether the ViewHolder is attached
         *
         * @return true if the ViewHolder is attached
         */
        public boolean isAttached() {
            // Checks for any parent, not specifically this ListLayout; obtainViewHolder and
            // syncChildren use it to tell free views from ones still in a view tree.
            return itemView.getParent() != null;
        }

        /**
         * Reset the position of this item in the ListLayout.
         */
        public void clearPosition() {
            position = -1;
        }
    }

    /**
     * Linear layout params that also remember the holder owning the child, so getChildViewHolder
     * can map a child back to it; obtainViewHolder sets viewHolder after the params are in place.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public ViewHolder viewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }
    }

    public static class RecycledViewPool {
        public static class ScrapHeap {
            public final ArrayList<ViewHolder> scrapViews = new ArrayList<>();
            /**
             * Cap per view type; putRecycledView drops holders once the heap already holds this
             * many.
             */
            public int maxSize = 5;
        }

        public SparseArray<ScrapHeap> scrapHeaps = new SparseArray<>();
        /**
         * Number of adapters attached to this pool; onAdapterChanged clears every heap whenever it
         * reaches zero.
         */
        public int attachCount = 0;

        public void clear() {
            for (int i = 0; i < scrapHeaps.size(); i++) {
                final ScrapHeap scrapHeap = scrapHeaps.valueAt(i);
                scrapHeap.scrapViews.clear();
            }
        }

        @Nullable
        public ViewHolder takeRecycledView(int viewType) {
            final ScrapHeap scrap = scrapHeaps.get(viewType);
            if (scrap == null || scrap.scrapViews.isEmpty()) {
                return null;
            }
            final ArrayList<ViewHolder> scrapHeap = scrap.scrapViews;
            return scrapHeap.remove(scrapHeap.size() - 1);
        }

        public final ScrapHeap getScrapHeap(int viewType) {
            ScrapHeap scrap = scrapHeaps.get(viewType);
            if (scrap == null) {
                scrap = new ScrapHeap();
                scrapHeaps.put(viewType, scrap);
            }
            return scrap;
        }

        /**
         * For one layout switching adapters, attachCount goes from 1 to 0 on detach, every heap is
         * cleared, then attach brings it back to 1; for the first adapter it goes 0, clear, 1. A
         * null new adapter leaves the count at 0 with the heaps cleared.
         */
        public void onAdapterChanged(Adapter oldAdapter, Adapter newAdapter) {
            if (oldAdapter != null) {
                detach();
            }
            if (attachCount == 0) {
                clear();
            }
            if (newAdapter != null) {
                attach();
            }
        }

        /**
         * With the default cap of 5 and 5 holders already stored for this type, the holder is
         * dropped and its position is left as it was; otherwise its position is reset to -1 before
         * it is stored.
         */
        public void putRecycledView(ViewHolder holder) {
            final int viewType = holder.getItemViewType();
            final ArrayList<ViewHolder> scrapHeap = getScrapHeap(viewType).scrapViews;
            if (scrapHeaps.get(viewType).maxSize <= scrapHeap.size()) {
                return;
            }

            holder.clearPosition();
            scrapHeap.add(holder);
        }


        public void attach() {
            attachCount++;
        }

        public void detach() {
            attachCount--;
        }
    }

    public static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        public void dispatchChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
            // do nothing
        }
    }

    public class LayoutDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            syncChildren();
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        public final AdapterDataObservable observable = new AdapterDataObservable();

        public abstract int getItemCount();

        // called when a new view is needed
        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        // synchronize the data of holder with the target position's
        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        /**
         * Returns the view type of the item at position for the purposes
         * of view recycling.
         * @param position position to query
         * @return integer value identifying the type of the view needed to represent the item at
         *                 position. Type codes need not be contiguous.
         */
        public int getItemViewType(int position) {
            // Puts every item in type 0 by default, so all items share one pool heap and any
            // existing child can be rebound.
            return 0;
        }


        //----- lifecycle event -------
        // called when the holder is attached to the ListLayout
        public void onViewAttached(@NonNull VH holder) {

        }

        // called when the holder is detached from the ListLayout
        public void onViewDetached(@NonNull VH holder) {

        }

        // called when the holder is expired and place to the pool
        public void onViewRecycled(@NonNull VH holder) {

        }

        public void onAttachedToRecyclerView(@NonNull ListLayout recyclerView) {

        }

        public void onDetachedFromRecyclerView(@NonNull ListLayout recyclerView) {

        }

        //----- data change observer ------
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            observable.unregisterObserver(observer);
        }

        /**
         * position is set first so onBindViewHolder can already read holder.getPosition().
         */
        public final void bindViewHolder(@NonNull VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        @NonNull
        public final VH createViewHolder(@NonNull ViewGroup parent, int viewType) {
            final VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created. Ensure that you are"
                        + " not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.viewType = viewType;
            return holder;
        }

        public final void notifyDataSetChanged() {
            observable.dispatchChanged();
        }
    }

    public final RecycledViewPool recycledViewPool = new RecycledViewPool();
    public Adapter adapter;
    /**
     * This single observer instance is registered with whichever adapter is current and
     * unregistered from the previous one in setAdapter.
     */
    public final LayoutDataObserver observer = new LayoutDataObserver();

    public ListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads a divider size and an optional entries text array from the styleable. A positive size
     * installs a divider drawable that is that size in both dimensions, and entries become the
     * items of an ObjectListAdapter using list_layout_item. In the layout editor, three sample
     * items are shown when no entries are given.
     */
    public ListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds2.ListLayout, defStyleAttr, defStyleRes);
        int inset = typedArray.getDimensionPixelSize(ResourceIds2.ListLayout_dividerSize, 0);
        CharSequence[] items = typedArray.getTextArray(ResourceIds2.ListLayout_entries);
        typedArray.recycle();

        if (inset > 0) {
            setDividerDrawable(new GlobalContext(inset, inset));
        }
        if (items != null) {
            ObjectListAdapter<CharSequence> itemAdapter = new ObjectListAdapter<>(items, LayoutRes2.list_layout_item);
            setAdapter(itemAdapter);
        } else if (isInEditMode()) {
            //Edit mode
            ObjectListAdapter<String> itemAdapter = new ObjectListAdapter<>(new String[]{"item 1", "item 2", "item 3"}, LayoutRes2.list_layout_item);
            setAdapter(itemAdapter);
        }
    }

    public void notifyViewAttached(@NonNull ViewHolder holder) {
        if (adapter != null) {
            adapter.onViewAttached(holder);
        }
    }

    public void notifyViewDetached(@NonNull ViewHolder holder) {
        if (adapter != null) {
            adapter.onViewDetached(holder);
        }
    }

    public void notifyViewRecycled(@NonNull ViewHolder holder) {
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Children added through the ViewGroup add methods get their params converted by
     * checkLayoutParams and generateLayoutParams, so the cast holds; viewHolder is still null for
     * children that obtainViewHolder never handled.
     */
    public static ViewHolder getChildViewHolder(View child) {
        if (child == null) {
            return null;
        }
        return ((LayoutParams)child.getLayoutParams()).viewHolder;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (getOrientation() == HORIZONTAL) {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (getOrientation() == VERTICAL) {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        return null;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // The most specific type is tested first, because ListLayout.LayoutParams is itself a
        // LinearLayout.LayoutParams, which in turn is a MarginLayoutParams.
        if (lp instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            return new LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) lp);
        } else {
            return new LayoutParams(lp);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Only this class's params count as valid, so any other params are replaced through
        // generateLayoutParams when a child is added.
        return lp instanceof LayoutParams;
    }

    /**
     * Example: 3 items over 5 children rebinds or replaces indices 0 to 2, then removes and
     * recycles index 4 and then index 3. 5 items over 3 children rebinds indices 0 to 2 and
     * inserts pooled or new holders at 3 and 4. Without an adapter nothing changes.
     */
    public void syncChildren() {
        if (adapter != null) {
            final int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                View view;
                ViewHolder holder = obtainViewHolder(i);
                // A holder already at this index was rebound in place; only holders taken from the
                // pool or the adapter need inserting.
                if (!holder.isAttached()) {
                    view = holder.itemView;
                    addView(view, i);
                    notifyViewAttached(holder);
                }
            }

            final int childCount = getChildCount();
            if (childCount > count) {
                for (int i = childCount - 1; i >= count; i--) {
                    removeAndRecycleChildAt(i);
                }
            }
        }
    }

    /**
     * The adapter hears about the recycle before the holder is pooled; layout is cleared even when
     * a full pool discards the holder.
     */
    public void recycleViewHolder(ViewHolder holder) {
        notifyViewRecycled(holder);
        recycledViewPool.putRecycledView(holder);
        holder.layout = null;
    }

    /**
     * Children without a holder are skipped and stay in the layout. The adapter's detach callback
     * fires while the view is still a child, then the view is removed and recycled.
     */
    public void removeAndRecycleChildAt(int index) {
        final ViewHolder holder = getChildViewHolder(getChildAt(index));
        if (holder == null) {
            return;
        }

        notifyViewDetached(holder);
        removeViewAt(index);
        recycleViewHolder(holder);
    }

    public final void removeAndRecycleAllViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            removeAndRecycleChildAt(i);
        }
    }

    /**
     * Dereferences adapter, so it needs one set; obtainViewHolder only runs from syncChildren,
     * which checks for one. Returns true in every case.
     */
    public final boolean bindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.layout = this;
        final Adapter adapter = this.adapter;
        adapter.bindViewHolder(holder, position);

        return true;
    }

    /**
     * Reuse order for position p: the child at index p if its view type matches, rebound in place;
     * otherwise that child is removed and recycled. Next comes the newest pooled holder of the
     * type if its view has no parent (a pooled holder whose view has a parent is dropped). Last,
     * the adapter creates a new holder. The result is bound to p and given ListLayout.LayoutParams
     * that point back at it.
     */
    public ViewHolder obtainViewHolder(int position) {

        final int viewType = adapter.getItemViewType(position);
        ViewHolder holder = null;
        // first, try to find an existing view with the same viewType at this position
        if (position >= 0 &&
                position < getChildCount()) {
            holder = getChildViewHolder(getChildAt(position));
        }

        if (holder != null && holder.viewType == viewType) {
            // data rebinding is required for existing view
            bindViewHolder(holder, position);
            return holder;
        }

        // try to validate the existing view whether it can be re-used
        if (holder != null) {
            // the current view is no longer viable
            removeViewAt(position);

            notifyViewDetached(holder);
            recycleViewHolder(holder);
        }

        // try to get a view with the same type in the pool
        holder = recycledViewPool.takeRecycledView(viewType);
        if (holder != null && !holder.isAttached()) {
            holder.clearPosition();
        } else {
            // can't find a viable view, ask the adapter to create a new one
            holder = adapter.createViewHolder(this, viewType);
        }

        // binding to the position's data
        bindViewHolder(holder, position);

        final View view = holder.itemView;
        LayoutParams layoutParams;
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views with no params get defaults for the current orientation, and foreign params are
        // converted; existing ListLayout params are reused as they are.
        if (lp == null) {
            layoutParams = generateDefaultLayoutParams();
            view.setLayoutParams(layoutParams);
        } else if (!checkLayoutParams(lp)) {
            layoutParams = generateLayoutParams(lp);
            view.setLayoutParams(layoutParams);
        } else {
            layoutParams = (LayoutParams) lp;
        }

        layoutParams.viewHolder = holder;
        return holder;
    }

    /**
     * Order: the old adapter is unhooked, then current children are removed and recycled, still
     * reporting to the old adapter because the field is swapped only afterwards. The new adapter
     * is then hooked up, the pool is updated and syncChildren builds the new children. Passing
     * null leaves no adapter-managed children.
     */
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
            adapter.onDetachedFromRecyclerView(this);
        }

        removeAndRecycleAllViews();
        Adapter oldAdapter = adapter;
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        recycledViewPool.onAdapterChanged(oldAdapter, adapter);

        syncChildren();
    }
}
