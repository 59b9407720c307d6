/*
 * Recycler adapter for the login dialog list: the base adapter asks createBlock for each item
 * view, and it answers with a LoginDialogBlock bound to the adapter's context and item callback.
 */
package com.global.seller.center.foundation.login.main.cl;

import android.content.Context;

import shared.seller.app.core.login.module.view.block.LoginDialogBlock;
import common.lib.base.core.kit.ui.view.block.GridBlock;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

public class LoginDialogAdapter extends AbsRecyclerAdapter {
    public LoginDialogAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public GridBlock createBlock(int viewType) {
        // viewType is ignored, so every row uses the same block type.
        LoginDialogBlock block = new LoginDialogBlock(context, callback);
        return block;
    }
}
