/*
 * Base presenter that hands itself to the given Lifecycle through a() when built, gathers the `b`
 * subscriptions that subclasses add into one `a` holder, and in the ON_DESTROY handler calls d()
 * on that holder and then c() on the lifecycle.
 */
package com.bralelix.seller.android.order.mvp.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import e.p.l_2;

import k.a.x.a;
import k.a.x.b;

public class BasePresenter implements l_2 {

    public Lifecycle lifecycle;

    public a compositeDisposable;

    public BasePresenter(@NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.a(this);
    }

    public void addDisposable(b disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new a();
        }
        compositeDisposable.a(disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unSubscribeAll() {
        // The holder is created lazily in addDisposable, so it stays null for a presenter that
        // never added a subscription.
        if (compositeDisposable != null) {
            compositeDisposable.d();
        }
        if (lifecycle != null) {
            lifecycle.c(this);
        }
    }

}
