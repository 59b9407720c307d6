/*
 * Abstract presenter layer over BasePresenter that only forwards the Lifecycle and declares an
 * empty generic BaseRequest for subclasses to extend.
 */
package com.bralelix.seller.android.order.mvp.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.bralelix.seller.android.order.mvp.base.BasePresenter;

public abstract class NonListContract$Presenter extends BasePresenter {
    // Inner Class

    public abstract class BaseRequest<TserverDataType> {
    }

    public NonListContract$Presenter(@NonNull Lifecycle lifecycle) {
        super(lifecycle);
    }
}
