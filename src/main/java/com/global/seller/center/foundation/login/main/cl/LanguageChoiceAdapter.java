/*
 * Recycler adapter for the language choice list: the base adapter asks createBlock for each item
 * view, and it answers with a LanguageChoiceBlock bound to the adapter's context and item
 * callback.
 */
package com.global.seller.center.foundation.login.main.cl;

import android.content.Context;

import shared.seller.app.core.login.module.view.block.LanguageChoiceBlock;
import shared.seller.app.core.kit.ui.widget.block.GridBlock;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

public class LanguageChoiceAdapter extends AbsRecyclerAdapter {

    public LanguageChoiceAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public GridBlock createBlock(int viewType) {
        // viewType is ignored, so every row uses the same block type.
        LanguageChoiceBlock block = new LanguageChoiceBlock(mContext, mCallback);
        return block;
    }

}
