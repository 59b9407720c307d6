/*
 * Recycler adapter for quick items. It supplies QuickBlock rows, and the base adapter holds the
 * context and the item callback.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;

import app.module.me.core.im.quick.QuickBlock;
import common.lib.base.core.kit.ui.view.block.GridBlock;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

public class QuickAdapter extends AbsRecyclerAdapter {

    public QuickAdapter(Context context, IRecyclerItemCallback callback){
        super(context,callback);
    }

    @Override
    public GridBlock createBlock(int viewtype) {
        // The view type is ignored, so every row is a QuickBlock that shares the same callback.
        return new QuickBlock(context,callback);
    }
}
