/*
 * Maps each ICommonListItem in a list to a RecyclerView row: getItemViewType turns the item's
 * class name into a view type through FloorTypeRegistry, and onCreateViewHolder builds the
 * AbsCommonListItemView registered for that type. Each new item view is added as an observer of
 * the context's lifecycle when one is present, and is linked to its holder. Binding then passes
 * the item at a position to that view's bindView.
 */
package com.alibaba.aliexpress.seller.view.mvp.commonlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.seller.view.base.mvp.list.floor.FloorTypeRegistry;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class CommonListItemAdapter extends RecyclerView.Adapter<CommonListItemAdapter.ItemViewHolder> {

    private String logTag = getClass().getSimpleName();

    private AbsCommonListItemView.ItemContext context;
    /**
     * The constructor replaces this empty list with the caller's list itself; the list is not
     * copied here.
     */
    private List<? extends ICommonListItem> items = new ArrayList();


    public CommonListItemAdapter(AbsCommonListItemView.ItemContext context, List<? extends ICommonListItem> floorList) {
        this.context = context;
        this.items = floorList;
        // With stable ids, RecyclerView can keep holders matched to items across data-set
        // notifications. The ids come from getItemId.
        this.setHasStableIds(true);
    }

    // Instantiates the item view registered for the floor type through its no-arg constructor
    private AbsCommonListItemView createItemView(AbsCommonListItemView.ItemContext context, ViewGroup parent, int floorType) {
        AbsCommonListItemView itemView = null;
        try {
            Constructor<? extends AbsCommonListItemView> c = FloorTypeRegistry.getInstance().getViewClass(floorType).getDeclaredConstructor();
            c.setAccessible(true);
            itemView = c.newInstance();
            // context is set before createView runs, so a subclass can already read its context
            // field inside createView.
            itemView.context = context;
            itemView.view = itemView.createView(context, parent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the registry lookup, the constructor or createView is rethrown
            // unchecked and carries the floor type, so holder creation fails loudly.
            throw new IllegalStateException("Cannot create item view for floor type " + floorType, e);
        }

        return itemView;
    }


    @Override
    public void onBindViewHolder(CommonListItemAdapter.ItemViewHolder holder, int position) {
        holder.bind(context, items.get(position));
    }

    @Override
    public CommonListItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned, so the registry's class-name-to-type
        // mapping and its type-to-view-class mapping must agree.
        AbsCommonListItemView itemView = createItemView(context, parent, viewType);
        if (context != null && context.lifecycle != null) {
            context.lifecycle.addObserver(itemView);
        }

        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow each item's hashCode, so two items with equal hash codes get the same id.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return FloorTypeRegistry.getInstance().getViewType(items.get(position).getClass().getName());
    }

    public static class ItemViewHolder<T extends AbsCommonListItemView> extends RecyclerView.ViewHolder {
        private T itemView;

        public ItemViewHolder(T itemView) {
            // The holder wraps whatever view createView returned.
            super(itemView.view);
            this.itemView = itemView;
            // This back-link lets AbsCommonListItemView.getPosition report the holder's layout
            // position.
            itemView.viewHolder = this;
        }

        public void bind(AbsCommonListItemView.ItemContext context, ICommonListItem floor) {
            itemView.bindView(context, floor);
        }

    }
}
