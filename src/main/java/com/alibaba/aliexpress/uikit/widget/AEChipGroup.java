package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import app.resources.AttrIds;
import app.resources.LayoutRes2;
import app.resources.ResourceIds2;

/**
 * A ChipGroup whose chips come from an Adapter. Each holder is reachable through its chip's layout
 * params, and removed holders are reused from a small pool.
 */
public class AEChipGroup extends ChipGroup {

    public static class DataObservable extends Observable<AdapterDataObserver> {};
    public static abstract class AdapterDataObserver {
    };

    /**
     * Carries the holder, so getViewHolder can find it from a child view.
     */
    public static class LayoutParams extends ChipGroup.LayoutParams {
        public ChipViewHolder viewHolder;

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

        /**
         * Only width and height are copied. Margins and viewHolder are not.
         */
        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }
    }

    /**
     * Holds a chip and its position within an {@link AEChipGroup}.
     */
    public static abstract class ChipViewHolder {
        @NonNull
        public final Chip chip;
        /**
         * -1 means the holder is not bound to a position.
         */
        public int position = -1;
        public AEChipGroup owner;

        public ChipViewHolder(@NonNull Chip chipView) {
            // Annotations are not enforced at runtime, so null is rejected here.
            if (chipView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            chip = chipView;
        }

        /**
         * Clears the checked state and id, so a pooled chip carries nothing over from its previous
         * position.
         */
        public void reset() {
            position = -1;
            chip.setChecked(false);
            chip.setId(-1);
        }

        @Override
        public String toString() {
            final String klass = getClass().isAnonymousClass() ? "ViewHolder" : getClass().getSimpleName();
            final StringBuilder sb = new StringBuilder(klass + "{" + Integer.toHexString(hashCode()));
            sb.append(" position=").append(position);
            if (chip.getParent() == null) {
                sb.append(" no parent");
            }
            sb.append("}");
            return sb.toString();
        }

        /**
         * @return true if the chip currently has a parent.
         */
        public boolean isAttached() {
            // This is true for any parent, not only this group.
            return chip.getParent() != null;
        }
    }

    /**
     * A pool of recycled {@link ChipViewHolder} objects, holding at most {@link #maxPoolSize} of them.
     */
    public static class RecycledPool {
        public final ArrayList<ChipViewHolder> pool = new ArrayList<ChipViewHolder>();
        /**
         * Holders released while the pool already holds this many are dropped.
         */
        public int maxPoolSize = 5;
        /**
         * Counts the adapters using this pool. The pool is emptied when the count is 0 during an
         * adapter change.
         */
        public int attachCount = 0;

        public RecycledPool() {};

        /**
         * Try to obtain a view recycled from the pool. If the pool is empty this method
         * will return null.
         * @return A view recycled from the pool, or null if there was not one available in the pool
         */
        public @Nullable ChipViewHolder obtain() {
            if (pool.isEmpty()) {
                return null;
            }
            else {
                // Taken from the end, which avoids shifting the list.
                return pool.remove(pool.size() - 1);
            }
        }

        /**
         * Switching from adapter A to B: detach takes the count from 1 to 0, the pool is cleared,
         * and attach brings it back to 1. Old holders are never reused by a new adapter.
         */
        public void onAdapterChanged(Adapter<?> oldAdapter, Adapter<?> newAdapter) {
            if (oldAdapter != null) {
                detach();
            }
            if (attachCount == 0) {
                // Nothing was holding the pool, and the adapter has changed which means that the
                // recycled views in the pool are no longer compatible and need to be dumped.
                clear();
            }
            if (newAdapter != null) {
                attach();
            }
        }

        /**
         * Resets a holder and puts it into the pool; the holder is dropped if the pool is full.
         * @param scrap the view to be recycled
         */
        public void release(ChipViewHolder scrap) {
            // A full pool drops the holder without resetting it.
            if (maxPoolSize <= pool.size()) {
                return;
            }
            scrap.reset();
            pool.add(scrap);
        }

        public void attach() {
            attachCount++;
        }

        public void clear() {
            pool.clear();
        }

        public void detach() {
            attachCount--;
        }
    }

    public static abstract class Adapter<VH extends ChipViewHolder> {
        public final DataObservable observable = new DataObservable();

        /**
         * Called by {@link AEChipGroup} to create a new {@link ChipViewHolder}. The holder's chip
         * must not be attached to a parent yet.
         *
         * @param parent   The parent to which the new view will be be added. This is necessary for the LayoutParams to be generated.
         * @return A new ViewHolder that holds a Chip
         */
        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

        /**
         * Called by {@link AEChipGroup} to display the data at the specified position.
         *
         * @param holder   The view holder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        public abstract void bindViewHolder(@NonNull VH holder, int position);

        public void onViewRecycled(@NonNull VH holder) {

        }

        public void onViewAttached(@NonNull VH holder) {

        }

        public void onViewDetached(@NonNull VH holder) {
        }

        /**
         * @return The total number of items in this adapter.
         */
        public abstract int getItemCount();

        /**
         * Called when this adapter is set on a chip group.
         *
         * @param chipGroup Chip group is attached to
         */
        public void onAttachedToChipGroup(@NonNull AEChipGroup chipGroup) {
            // nop
        }

        /**
         * Called when this adapter is removed from a chip group, before its chips are removed.
         *
         * @param chipGroup Chip group detached from
         */
        public void onDetachedFromChipGroup(@NonNull AEChipGroup chipGroup) {
            // nop
        }

        /**
         * Creates a new {@link ChipViewHolder} and checks that its chip has no parent yet.
         *
         * @param parent The ChipGroup into which the new View will be added.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #onCreateViewHolder(ViewGroup)
         */
        @NonNull
        public final VH createViewHolder(@NonNull ViewGroup parent) {
            VH holder = onCreateViewHolder(parent);
            // A chip that already has a parent could not be added to this group.
            if (holder.chip.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created." +
                        " Ensure that you are not passing 'true' to the attachToRoot parameter" +
                        " of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            return holder;
        }

        public final void bind(@NonNull VH holder, int position) {
            // The position is recorded before the subclass binds, so bindViewHolder can read
            // holder.position.
            holder.position = position;
            bindViewHolder(holder, position);
        }

        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            observable.unregisterObserver(observer);
        }


    }

    // Resource handed to the adapter for the chips it creates
    public final int chipStyleRes;
    public final RecycledPool recycler;
    public Adapter adapter;
    public final DataObserver dataObserver;

    public AEChipGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AttrIds.chipGroupStyle);
    }

    public AEChipGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        recycler = new RecycledPool();
        dataObserver = new DataObserver();

        // Reads the items text array, the chip resource and the selection index.
        TypedArray t = context.obtainStyledAttributes(attrs, ResourceIds2.AEChipGroup, defStyleAttr, 0);
        CharSequence[] campaignNames = t.getTextArray(ResourceIds2.AEChipGroup_items);
        chipStyleRes = t.getResourceId(ResourceIds2.AEChipGroup_chipResource, LayoutRes2.default_chip);
        // -1 means no selection.
        int select = t.getInt(ResourceIds2.AEChipGroup_selection, -1);
        t.recycle();

        // Set selection
        if (select >= 0) {
            // Runs before setAdapter, so the group has no chips yet at this point.
            check(select);
        }

        // Set adapter data
        if (campaignNames != null) {
            setAdapter(new ChipListAdapter<>(campaignNames, chipStyleRes));
        } else if (isInEditMode()) {
            // The layout editor preview shows three placeholder chips.
            setAdapter(new ChipListAdapter<>(new String[]{"item 1", "item 2", "item 3"}, chipStyleRes));
        }
    }

    public void notifyViewAttached(@NonNull ChipViewHolder holder) {
        if (adapter != null) adapter.onViewAttached(holder);
    }

    public void notifyViewDetached(@NonNull ChipViewHolder holder) {
        if (adapter != null) adapter.onViewDetached(holder);
    }

    public void notifyViewRecycled(@NonNull ChipViewHolder holder) {
        if (adapter != null) adapter.onViewRecycled(holder);
    }


    public class DataObserver extends AdapterDataObserver {
    }

    public void setAdapter(Adapter<?> adapter) {
        // The old adapter is told it is detached before its chips are removed, as its callback
        // documents.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
            this.adapter.onDetachedFromChipGroup(this);
        }

        // Remove all views and state for current view holders
        removeAllItems();

        // Detach current adapter
        Adapter<?> oldAdapter = this.adapter;
        this.adapter = adapter;

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            adapter.onAttachedToChipGroup(this);
        }

        // Runs after the swap, so the pool sees both adapters and drops holders made by the old
        // one.
        recycler.onAdapterChanged(oldAdapter, adapter);

        populate();
    }


    public Adapter<?> getAdapter() {
        return adapter;
    }


    public void recycleViewHolder(final ChipViewHolder holder) {
        // The adapter is notified before release(), because release resets the holder's position
        // and checked state.
        notifyViewRecycled(holder);
        // Recycle pool
        recycler.release(holder);
        // Detach view
        holder.owner = null;
    }

    public void removeItemAt(int index) {
        View view = getChildAt(index);
        ChipViewHolder holder = getViewHolder(view);
        // Children without a holder are left in place.
        if (holder != null) {
            notifyViewDetached(holder); // detach
            removeViewAt(index); // remove
            recycleViewHolder(holder); // recycle view
        }
    }

    public final void removeAllItems() {
        // Goes in reverse so that each removal does not shift indices still to be visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            removeItemAt(i);
        }
    }

    public final void bindHolder(@NonNull final ChipViewHolder h, final int position) {
        h.owner = this;
        // Requires a non-null adapter.
        adapter.bind(h, position);
    }

    // Take chip in position, or create anew
    public ChipViewHolder getOrCreateViewHolder(int position) {
        // Take chip from view position if available
        ChipViewHolder holder = position >= 0 && position < getChildCount() ? getViewHolder(getChildAt(position)) : null;
        if (holder != null) {
            bindHolder(holder, position);
            return holder;
        }

        // take a recycled holder from the pool
        holder = recycler.obtain();

        // create a new holder unless a detached one was recycled
        if (holder == null || holder.isAttached()) {
            holder = adapter.createViewHolder(this);
        } else {
            // reset view
            holder.reset();
        }

        // Set chip view id to be its index for simple access
        holder.chip.setId(position);
        // Set holder data
        bindHolder(holder, position);

        ViewGroup.LayoutParams layoutParams = holder.chip.getLayoutParams();
        LayoutParams selectorLayoutParams;
        // Makes sure the chip holds this group's LayoutParams type, so the holder back-reference
        // below has somewhere to live.
        if (layoutParams == null) {
            // use default layout params
            selectorLayoutParams = generateDefaultLayoutParams();
            holder.chip.setLayoutParams(selectorLayoutParams);
        } else if (!checkLayoutParams(layoutParams)) {
            // convert to this group's layout params
            selectorLayoutParams = generateLayoutParams(layoutParams);
            holder.chip.setLayoutParams(selectorLayoutParams);
        } else {
            selectorLayoutParams = (LayoutParams) layoutParams;
        }

        // Lets getViewHolder find the holder from the chip.
        selectorLayoutParams.viewHolder = holder;
        return holder;
    }

    public void populate() {
        // Without an adapter, existing children are left as they are.
        if (adapter == null) return;

        final int adapterItemCount = adapter.getItemCount();
        int index = 0;

        while (index < adapterItemCount) {
            final ChipViewHolder holder = getOrCreateViewHolder(index);
            // Child was added already
            if (!holder.isAttached()) {
                addView(holder.chip, index);
                notifyViewAttached(holder);
            }
            index++;
        }

        final int indexViewCount = getChildCount();
        if (indexViewCount > index) {
            for (int i = indexViewCount - 1; i >= index; i--) {
                removeItemAt(i);
            }
        }
    }

    public void setArray(List<?> chipTexts) {
        // Replaces the adapter and keeps the group's chip resource.
        setAdapter(new ChipListAdapter<>(chipTexts, chipStyleRes));
    }

    @Override
    @NonNull
    public AEChipGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AEChipGroup.LayoutParams(getContext(), attrs);
    }

    // will be called by addView() if checkLayoutParams() returns false.
    @Override
    @NonNull
    public AEChipGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Sources with margins keep them. An AEChipGroup source keeps only width and height.
        if (p instanceof AEChipGroup.LayoutParams) {
            return new AEChipGroup.LayoutParams((AEChipGroup.LayoutParams) p);
        } else if (p instanceof ChipGroup.LayoutParams) {
            return new AEChipGroup.LayoutParams((ChipGroup.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new AEChipGroup.LayoutParams((MarginLayoutParams) p);
        } else {
            return new AEChipGroup.LayoutParams(p);
        }
    }

    @Override
    @NonNull
    public AEChipGroup.LayoutParams generateDefaultLayoutParams() {
        return new AEChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Anything else is converted by addView through generateLayoutParams.
        return p instanceof AEChipGroup.LayoutParams;
    }

    public static @Nullable
    ChipViewHolder getViewHolder(View view) {
        if (view == null) {
            return null;
        }
        // Assumes AEChipGroup.LayoutParams, which addView ensures for children of this group.
        final AEChipGroup.LayoutParams params = (AEChipGroup.LayoutParams) view.getLayoutParams();
        return params.viewHolder;
    }
}
