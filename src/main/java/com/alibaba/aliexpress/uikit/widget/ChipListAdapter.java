/*
 * Adapts a list of arbitrary items to chips for AEChipGroup. Each chip is inflated from a
 * caller-supplied layout whose root must be a Chip. Its text is the item itself when that is a
 * CharSequence, getName for a NamedItem, and toString otherwise. A null list counts as zero items,
 * so no chips are bound.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.widget.NamedItem;

import com.google.android.material.chip.Chip;

import java.util.Arrays;
import java.util.List;

public class ChipListAdapter<E> extends AEChipGroup.Adapter<ChipListAdapter.ChipViewHolder> {
    @Nullable
    public List<E> items;
    @LayoutRes
    public final int layoutRes;

    public ChipListAdapter(@Nullable List<E> items, @LayoutRes int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * Arrays.asList wraps the array without copying it, so writes to the array's elements show up
     * on the next rebind. A null array throws here.
     */
    public ChipListAdapter(E[] items, @LayoutRes int layoutRes) {
        this(Arrays.asList(items), layoutRes);
    }

    @Override
    public void bindViewHolder(@NonNull ChipViewHolder viewHolder, int position) {
        final E item = items.get(position);
        if (item instanceof CharSequence) {
            viewHolder.chip.setText((CharSequence) item);
        } else if (item instanceof NamedItem) {
            viewHolder.chip.setText(((NamedItem) item).getName());
        } else {
            viewHolder.chip.setText(item.toString());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ChipViewHolder(parent, layoutRes);
    }

    public static class ChipViewHolder extends AEChipGroup.ChipViewHolder {
        public ChipViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
            // attachToRoot is false so the chip group adds the view itself. The cast throws
            // ClassCastException if the layout's root view is not a Chip.
            super((Chip) LayoutInflater.from(parent.getContext())
                    .inflate(layoutRes, parent, false));
        }
    }
}
