/*
 * Extends the single-text list adapter to show two texts per row: the key and the value of each
 * KeyValueItem. Both are found by view id inside one inflated row layout. Holders are always
 * created as KeyValueViewHolder, and binding casts back to that type.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.ui.widget.KeyValueItem;

import java.util.List;

public class KeyValueListAdapter<E extends KeyValueItem> extends ObjectListAdapter<E> {
    @IdRes
    public final int keyId;

    public KeyValueListAdapter(List<E> items, @LayoutRes int layoutRes) {
        // Defaults to the two text ids used by the platform's two-line list layouts, so such a
        // layout works without custom ids.
        this(items, layoutRes, android.R.id.text1, android.R.id.text2);
    }

    public KeyValueListAdapter(List<E> items, @LayoutRes int layoutRes, @IdRes int keyId, @IdRes int valueId) {
        super(items, layoutRes, keyId);
        // The field named keyId receives valueId. onCreateViewHolder passes it to the holder as
        // the value view id.
        this.keyId = valueId;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder viewHolder, int position) {
        // The cast holds only because onCreateViewHolder always builds a KeyValueViewHolder.
        final KeyValueViewHolder vh = (KeyValueViewHolder) viewHolder;
        final KeyValueItem item = items.get(position);
        vh.textView.setText(item.getKey());
        vh.valueView.setText(item.getValue());
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KeyValueViewHolder(parent, layoutRes, textViewId, keyId);
    }

    public static class KeyValueViewHolder extends TextViewHolder {
        public TextView valueView;

        public KeyValueViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutRes,
                                  @IdRes int keyId, @IdRes int valueId) {
            super(parent, layoutRes, keyId);
            // 0 means there is no value view, and valueView then stays null.
            if (valueId != 0) {
                valueView = itemView.findViewById(valueId);
            }
        }
    }
}
