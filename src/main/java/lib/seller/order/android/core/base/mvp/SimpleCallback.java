package lib.seller.order.android.core.base.mvp;

import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;

/** Hears a request's answer on the main thread: its data, or an error (with whatever data came). */
public abstract class SimpleCallback<T> {
    public abstract void onSuccess(T data, CloneableKvParam params);

    public void onError(T data, CloneableKvParam params) {
    }
}
