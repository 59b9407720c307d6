/*
 * Keeps its own copy of the rows and maps each row's class to a view type through
 * ItemViewRegistry, which then builds the matching item view for that type. Each holder carries
 * its item view. That view gets the shared view context and the decorator before its view is made,
 * and it is asked to bind the row on every bind. setItems replaces or extends the rows and redraws
 * the whole list.
 */
package app.base.module.core.ui.mvp.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.seller.android.order.mvp.commonlist.AbsCommonListItemView;

import java.util.ArrayList;
import java.util.List;

import platform.seller.kit.android.base.list.item.ItemViewRegistry;

/**
 * The rows of a common list: each row's item view is made by the registry from the row's class,
 * and holds its root view in emptyView.
 */
public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ItemHolder> {

    /** What an item view sees of the list that holds it. */
    public interface AdapterDecorator {
        int getDataCount();
    }

    public final AbsCommonListItemView.ViewContext viewContext;
    public final List<ListItem> items = new ArrayList<>();
    /**
     * Item views get only this narrow view of the adapter: the current row count.
     */
    private final AdapterDecorator decorator = this::getDataCount;

    public CommonListAdapter(AbsCommonListItemView.ViewContext viewContext, List<? extends ListItem> list) {
        this.viewContext = viewContext;
        if (list != null) {
            items.addAll(list);
        }
    }

    public int getDataCount() {
        return items.size();
    }

    public void setItems(List<? extends ListItem> list, boolean append) {
        // With append false and a null list, the rows end up empty. With append true and a null
        // list, nothing changes, but the list is still redrawn.
        if (!append) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows of the same class share a view type, so holders are reused only between rows of one
        // class.
        return ItemViewRegistry.getInstance().viewTypeOf(items.get(position).getClass());
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsCommonListItemView itemView = ItemViewRegistry.getInstance().create(viewType);
        itemView.context = viewContext;
        itemView.adapter = decorator;
        View view = itemView.createView(viewContext, parent);
        itemView.emptyView = view;
        return new ItemHolder(view, itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.itemViewHandler.bind(viewContext, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final AbsCommonListItemView itemViewHandler;

        public ItemHolder(View view, AbsCommonListItemView itemViewHandler) {
            super(view);
            this.itemViewHandler = itemViewHandler;
        }
    }
}
