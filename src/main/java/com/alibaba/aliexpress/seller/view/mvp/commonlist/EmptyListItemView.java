package com.alibaba.aliexpress.seller.view.mvp.commonlist;

import android.view.View;
import android.view.ViewGroup;

/**
 * Item view without content: it creates no view and binds nothing.
 */
public class EmptyListItemView extends AbsCommonListItemView {

    @Override
    public void bindView(ItemContext context, ICommonListItem itemData) {

    }

    /**
     * Returns no view, so this class never has content to show.
     */
    @Override
    public View createView(ItemContext context, ViewGroup parent) {
        return null;
    }
}
