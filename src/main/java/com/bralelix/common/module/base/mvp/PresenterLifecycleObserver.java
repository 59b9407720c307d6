/*
 * Ties a presenter's teardown to a Lifecycle. On ON_DESTROY it detaches, drops the presenter's
 * observer from the shared PresenterObserverRegistry and destroys the presenter; it ignores every
 * other event.
 */
package com.bralelix.common.module.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import core.market.common.module.base.mvp.BasePresenter;
import core.market.common.module.base.mvp.PresenterObserver;
import core.market.common.module.base.mvp.PresenterObserverRegistry;

public class PresenterLifecycleObserver implements LifecycleEventObserver {
    /**
     * All three fields must be set before the lifecycle delivers ON_DESTROY, or the teardown
     * throws NullPointerException.
     */
    public Lifecycle lifecycle;

    public BasePresenter presenter;
    public PresenterObserver observer;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            //移除对Presenter的生命周期的观察
            lifecycle.c(this);
            //将Presenter的内部持有的所有观察者，从观察者集合中删除掉
            PresenterObserverRegistry.getObservers().remove(observer);
            //Presenter的内部处理
            presenter.destroy();
            // destroy() 不会正常返回
            throw null;
        }
    }

}
