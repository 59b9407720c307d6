package platform.seller.global.order.module.base.view;

import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;

import lib.framework.app.core.support.log.Logger;

/**
 * A view that shows one piece of data: binding that fails shows the view's error state instead.
 */
public abstract class BaseDataView<T> {

    public abstract void bindData(T data, CloneableKvParam params);

    public abstract void bindDataError(T data, CloneableKvParam params);

    public void bindOperation(T data, CloneableKvParam params) {
        try {
            bindData(data, params);
        } catch (RuntimeException e) {
            Logger.error(getClass().getSimpleName(), e);
            bindDataError(data, params);
        }
    }
}
