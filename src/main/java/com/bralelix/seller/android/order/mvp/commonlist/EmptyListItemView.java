/*
 * Item view that does nothing: bind ignores the item and createView returns null, so it supplies
 * no View of its own.
 */
package com.bralelix.seller.android.order.mvp.commonlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.base.module.core.ui.mvp.list.ListItem;

public class EmptyListItemView extends AbsCommonListItemView {
    @Override
    public void bind(@NonNull ViewContext context, ListItem item) {

    }

    @Override
    public View createView(@NonNull ViewContext context, @NonNull ViewGroup parent) {
        return null;
    }
}
