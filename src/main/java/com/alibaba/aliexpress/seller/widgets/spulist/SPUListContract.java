/*
 * Joins the model's data callback, Presenter.onGetData, to the view's render call,
 * View.updateView, which both take items, a tip and a load-more flag.
 */
package com.alibaba.aliexpress.seller.widgets.spulist;

import java.util.List;

public interface SPUListContract {
    public interface View {
        void updateView(List<SPUItemEntity> items, TipEntity tipEntity, boolean loadMore);
    }

    public interface Presenter {
        void onGetData(List<SPUItemEntity> items, TipEntity tipEntity, boolean loadMore);
    }


}
