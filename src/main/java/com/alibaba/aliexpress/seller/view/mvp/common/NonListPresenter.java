/*
 * Default presenter for the single-result contract: fromModel creates a DefaultViewBinder for one
 * model, views are registered on it, and loadData2 runs the load. A load first gives the model's
 * cloned query parameters to every view's beforeLoadData. It then subscribes to the model's stream
 * on the io scheduler and delivers results on the Android main thread. Each emitted item is
 * converted for each view by that view's transfer and passed to bindData, while an error calls
 * bindDataError on every view. The subscription is added to the presenter, so the lifecycle's
 * destroy event disposes it.
 */
package com.alibaba.aliexpress.seller.view.mvp.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import lib.common.mvp.core.view.binding.holder.ViewTransferPair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NonListPresenter extends NonListContract.Presenter {
    public String presenterName = "presenter";

    public NonListPresenter(@NonNull Lifecycle lifecycle) {
        super(lifecycle);
    }

    public static void trackDisposable(NonListPresenter presenter, Disposable disposable) {
        presenter.addDisposable(disposable);
    }

    /**
     * Returns the server data unchanged through an unchecked cast, so it suits only views whose
     * data type is the model's server data type.
     */
    public static <TdataType, TserverDataType> SDataTransfer<TdataType, TserverDataType> identityTransfer() {
        return new SDataTransfer<TdataType, TserverDataType>() {
            @Override
            public TdataType transfer(TserverDataType serverData) {
                return (TdataType) serverData;
            }
        };
    }

    @Override
    public <TserverDataType> DefaultViewBinder<TserverDataType> fromModel(@NonNull final NonListContract.Model<TserverDataType> model) {
        DefaultViewBinder<TserverDataType> viewBinder = new DefaultViewBinder<>();

        viewBinder.model = model;
        return viewBinder;
    }

    public class DefaultViewBinder<TserverDataType> extends NonListContract.Presenter.ViewBinder<TserverDataType> {
        private NonListContract.Model<TserverDataType> model;
        private Disposable disposable;
        /**
         * Kept in insertion order, so views are notified in the order they were added.
         */
        private ArrayList<ViewTransferPair> viewBindings = new ArrayList<>();

        /**
         * Stops only the most recent load, and skips a subscription that is already disposed.
         */
        @Override
        public void cancel() {
            if (null != disposable && (!disposable.isDisposed())) {
                disposable.dispose();
            }
        }

        @Override
        public void loadData2() {
            // notify before load
            final CloneableKvParam queryParams = model.getClonedQueryParams();
            notifyBeforeLoad(queryParams);

            // Each call replaces the stored subscription, so cancel reaches only the latest load;
            // older loads stay tracked by the presenter until destroy.
            disposable = model.loadData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TserverDataType>() {
                        @Override
                        public void accept(TserverDataType serverData) throws Exception {
                            notifySuccess(serverData, queryParams);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            notifyError(null, queryParams);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            notifyComplete(queryParams);
                        }
                    });

            trackDisposable(NonListPresenter.this, disposable);
        }

        @Override
        public <TdataType> DefaultViewBinder<TserverDataType> addView(@NonNull final NonListContract.View<TdataType> view) {
            // Pairs the view with the identity transfer, so it receives the server data exactly as
            // emitted.
            ViewTransferPair viewBinding = new ViewTransferPair<TdataType, TserverDataType>(view, identityTransfer());
            viewBindings.add(viewBinding);
            return this;
        }

        @Override
        public <TdataType> DefaultViewBinder<TserverDataType> addViewWithTransfer(@NonNull final NonListContract.View<TdataType> view,
                                                                                  @NonNull final SDataTransfer<TdataType, TserverDataType> transfer) {
            ViewTransferPair viewBinding = new ViewTransferPair<TdataType, TserverDataType>(view, transfer);
            viewBindings.add(viewBinding);
            return this;
        }

        @Override
        public <TdataType> DefaultViewBinder<TserverDataType> addViews(ViewTransferPair<TdataType, TserverDataType>[] views) {
            // A null array adds nothing; null entries are stored but skipped when views are
            // notified.
            for (int i = 0; views != null && i < views.length; i++) {
                viewBindings.add(views[i]);

            }

            return this;
        }

        public <TdataType, TserverDataType> void notifyBeforeLoad(CloneableKvParam queryParams) {
            // With no registered views, each notify step returns at once, so a load still runs and
            // is tracked but updates nothing.
            if (null == viewBindings || viewBindings.size() <= 0) {
                return;
            }

            for (ViewTransferPair binding : viewBindings) {
                if (null != binding && null != binding.view) {
                    binding.view.beforeLoadData(queryParams);
                }
            }
            return;
        }

        public <TdataType, TserverDataType> void notifyError(Throwable cause, CloneableKvParam queryParams) {
            if (null == viewBindings || viewBindings.size() <= 0) {
                return;
            }

            for (ViewTransferPair binding : viewBindings) {
                if (null != binding && null != binding.view) {
                    binding.view.bindDataError(null, queryParams);
                }
            }
            return;
        }

        public <TdataType, TserverDataType> void notifySuccess(TserverDataType serverData, CloneableKvParam queryParams) {
            if (null == viewBindings || viewBindings.size() <= 0) {
                return;
            }

            for (ViewTransferPair binding : viewBindings) {
                if (null != binding && null != binding.view) {
                    // Each view gets its own transfer's result, so one server response can feed
                    // views of different types.
                    binding.view.bindData(binding.transfer.transfer(serverData), queryParams);
                }
            }
            return;
        }

        public <TdataType, TserverDataType> void notifyComplete(CloneableKvParam queryParams) {
        }
    }
}
