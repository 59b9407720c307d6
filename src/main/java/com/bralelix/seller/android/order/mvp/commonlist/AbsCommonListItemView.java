/*
 * Base for list item views: a subclass builds its View in createView and fills it from a ListItem
 * in bind, and both get a ViewContext carrying the activity, fragment, lifecycle and tag of the
 * hosting screen. The adapter decorator, the context and an empty view are held in public fields.
 */
package com.bralelix.seller.android.order.mvp.commonlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleObserver;

import app.base.module.core.ui.mvp.list.CommonListAdapter;
import app.base.module.core.ui.mvp.list.ListItem;

public abstract class AbsCommonListItemView<T extends ListItem> implements LifecycleObserver {
    public static class ViewContext {
        public Activity activity;
        public Lifecycle lifecycle;
        public String tag;
        public Fragment fragment;
    }

    public CommonListAdapter.AdapterDecorator adapter;

    public ViewContext context;

    public View emptyView;

    public abstract void bind(@NonNull ViewContext context, T item);

    public abstract View createView(@NonNull ViewContext context, @NonNull ViewGroup parent);
}
