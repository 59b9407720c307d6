/*
 * Contract for loading a single result, not a list, and delivering it to several views. A Model
 * supplies the data stream and a copy of its query parameters. A Presenter wraps a model in a
 * ViewBinder, to which views are attached either directly or with a transfer that converts the
 * server data into each view's type. Views are told before a load starts, then receive the
 * converted data or an error, each together with the query parameters used.
 */
package com.alibaba.aliexpress.seller.view.mvp.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import lib.common.mvp.core.view.binding.holder.ViewTransferPair;

import com.alibaba.aliexpress.seller.view.mvp.base.BasePresenter;
import com.alibaba.aliexpress.seller.view.mvp.base.IModel;
import com.alibaba.aliexpress.seller.view.mvp.base.IView;

import io.reactivex.Observable;


public interface NonListContract {
    interface View<TdataType> extends IView {
        void beforeLoadData(CloneableKvParam queryParams);

        void bindData(final TdataType data, CloneableKvParam queryParams);

        void bindDataError(final TdataType data, CloneableKvParam queryParams);
    }

    interface Model<TserverDataType> extends IModel {
        Observable<TserverDataType> loadData();

        CloneableKvParam getClonedQueryParams();
    }

    abstract class Presenter extends BasePresenter {
        public Presenter(@NonNull Lifecycle lifecycle) {
            super(lifecycle);
        }

        public abstract <TserverDataType> ViewBinder<TserverDataType> fromModel(@NonNull Model<TserverDataType> model);

        public abstract class ViewBinder<TserverDataType> {
            public abstract void loadData2();

            public abstract void cancel();

            public abstract <TdataType> ViewBinder<TserverDataType> addView(@NonNull View<TdataType> view);

            /**
             * The transfer converts the model's server data into the type this view binds.
             */
            public abstract <TdataType> ViewBinder<TserverDataType> addViewWithTransfer(@NonNull View<TdataType> view,
                                                                                        @NonNull SDataTransfer<TdataType, TserverDataType> transfer);

            public abstract <TdataType> ViewBinder<TserverDataType> addViews(ViewTransferPair<TdataType, TserverDataType>... views);
        }
    }
}
