/*
 * Presenter base that registers itself as an observer on a lifecycle and collects Rx subscriptions
 * so they end together. On the lifecycle's destroy event, every added disposable is disposed and
 * the presenter removes itself as an observer.
 */
package com.alibaba.aliexpress.seller.view.mvp.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.disposables.Disposable;

public class BasePresenter implements LifecycleObserver {
    private CompositeDisposable disposables;

    private Lifecycle lifecycle;

    public BasePresenter(@NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    public void addDisposable(Disposable disposable) {
        // The container is created on the first add, so a presenter that never subscribes
        // allocates none.
        if (null == disposables) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unSubscribeAll() {
        if (null != disposables) {
            disposables.dispose();
        }

        if (null != this.lifecycle) {
            this.lifecycle.removeObserver(this);
        }
    }
}
