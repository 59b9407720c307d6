package com.alibaba.aliexpress.seller.view.mvp.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import f.a.i.a_2;

import io.reactivex.disposables.Disposable;

public class BasePresenter implements LifecycleObserver {
    private a_2 disposables;

    private Lifecycle lifecycle;

    public BasePresenter(@NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Registering here lets ON_DESTROY trigger unSubscribeAll.
        lifecycle.addObserver(this);
    }

    public void addDisposable(Disposable disposable) {
        // The container is created on the first add.
        if (null == disposables) {
            disposables = new a_2();
        }
        disposables.add(disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unSubscribeAll() {
        if (null != disposables) {
            disposables.b();
        }

        if (null != this.lifecycle) {
            // Detaching stops further callbacks after destroy.
            this.lifecycle.removeObserver(this);
        }
    }
}
