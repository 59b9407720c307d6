/*
 * Adapts a list of arbitrary objects to ListLayout rows that each show one piece of text. Every
 * row is inflated from the same layout. The holder finds its TextView either as the row root or by
 * id. Binding picks the text from the item: a CharSequence as is, a NamedItem's name, otherwise
 * toString(). The backing list can be swapped later through setItems.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.ui.widget.NamedItem;

import java.util.Arrays;
import java.util.List;

public class ObjectListAdapter<E> extends ListLayout.Adapter<ObjectListAdapter.TextViewHolder> {
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    public List<E> items;
    @LayoutRes
    public final int layoutRes;
    @IdRes
    public final int textViewId;

    public static class TextViewHolder extends ListLayout.ViewHolder {
        public TextView textView;

        public TextViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutRes, @IdRes int textViewId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));

            // A root TextView wins over the id, so the id is ignored for such layouts.
            if(itemView instanceof TextView){
                textView = (TextView) itemView;
            }else if(textViewId != 0){
                textView = itemView.findViewById(textViewId);
            }
        }
    }

    public ObjectListAdapter(E[] items, @LayoutRes int layoutRes){
        this(items, layoutRes, 0);
    }

    public ObjectListAdapter(E[] items, @LayoutRes int layoutRes, @IdRes int textViewId){
        // Arrays.asList gives a fixed-size list backed by the array, so element changes in the
        // array show up here, while adding or removing through items throws.
        this(Arrays.asList(items), layoutRes, textViewId);
    }

    public ObjectListAdapter(List<E> items, @LayoutRes int layoutRes, @IdRes int textViewId){
        this.items = items;
        this.layoutRes = layoutRes;
        this.textViewId = textViewId;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // Rows whose layout had no matching TextView are left exactly as inflated.
        if(holder.textView == null){
            return;
        }

        E item = items.get(position);
        // CharSequence is checked first, so styled text keeps its spans, and an item that is both
        // a CharSequence and a NamedItem shows itself rather than its name.
        if(item instanceof CharSequence){
            holder.textView.setText((CharSequence) item);
        }else if( item instanceof NamedItem){
            holder.textView.setText(((NamedItem) item).getName());
        }else{
            holder.textView.setText(item.toString());
        }
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(parent, layoutRes, textViewId);
    }

    public void setItems(List<E> items){
        this.items = items;
        // Any change, of size or content, goes through one whole-list notify, since no finer range
        // is known.
        notifyDataSetChanged();
    }
}
