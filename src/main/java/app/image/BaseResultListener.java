/*
 * Wraps a result callback with a cancel flag: once cancel() sets it, errors are dropped and a
 * success goes to onCancelledSuccess instead of onSucceeded, which subclasses implement along with
 * onFailed.
 */
package app.image;

import com.alibaba.aliexpress.uikit.utils.Cancelable2;
import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * Download Result listener.
 *
 */
public abstract class BaseResultListener<T, C> implements GetResultListener<T, C>, Cancelable2 {
    /**
     * Volatile so that a cancel made on one thread is seen by the thread delivering the result.
     */
    public volatile boolean cancelled = false;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public final void onError(String code, String message, C c) {
        if (cancelled) {
            return;
        }
        onFailed(code, message, c);
    }

    @Override
    public final void onSuccess(T t, C c) {
        if (cancelled) {
            onCancelledSuccess(t, c);
        } else {
            onSucceeded(t, c);
        }
    }

    public abstract void onFailed(String code, String message, C c);

    public abstract void onSucceeded(T t, C c);

    public void onCancelledSuccess(T t, C c) {
        // 取消后收到的成功回调，默认不处理
    }
}
