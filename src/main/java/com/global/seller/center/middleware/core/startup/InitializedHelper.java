/*
 * Holds a process-wide, one-way initialized flag and tells registered listeners on the main thread
 * when it turns true. getInstance returns a lazily created singleton. addListener and
 * removeListener post their list changes to the main looper, and initialize posts the notification
 * there too, so the listener list is only read or changed on the main thread, in the order the
 * posts were made. A listener registered after the notification has run gets no callback, so
 * callers should also check isInitialized.
 */
package com.global.seller.center.middleware.core.startup;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitializedHelper {
    /**
     * Starts false and only ever goes to true; no method sets it back to false.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Touched only inside runnables run on the main looper, which is why the list needs no lock.
     */
    private List<InitializedChangedListener> listeners = new ArrayList<>(2);

    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * before the constructor's field setup is visible.
     */
    private static volatile InitializedHelper instance;

    private InitializedHelper() {
    }

    public static InitializedHelper getInstance() {
        if (instance == null) {
            synchronized (InitializedHelper.class) {
                if (instance == null) {
                    instance = new InitializedHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 通知 InitializedChangedListener 初始化状态改变了
     *
     * @param initialized 初始化成功
     */
    private void notifyListeners(final boolean initialized) {
        // Posted rather than run inline, so callbacks happen on the main thread even when
        // initialize is called from a background thread, and after any addListener runnables
        // posted earlier.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.isEmpty()) {
                    // Walks from the end, so the most recently added listener is told first; each
                    // call is wrapped so one listener's exception does not stop the rest.
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        try {
                            listeners.get(i).isInitializedChanged(initialized);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取当前 app 初始化状态
     *
     * @return app是否已经初始化工作完成
     */
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 注册监听 App 初始化状态
     *
     * @param listener 初始化完成回调
     */
    public void addListener(final InitializedChangedListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Duplicates are dropped, so a listener is called at most once per
                    // notification.
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * 移除已经注册的监听器
     *
     * @param listener 初始化完成回调
     */
    public void removeListener(final InitializedChangedListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }

    /**
     * 调用此方法告诉观察者已初始化完成.
     */
    public synchronized void initialize() {
        // Check-then-set under the method's lock: only the first call notifies, and later calls
        // return at once.
        if (initialized.get()) {
            return;
        }
        initialized.set(true);
        // The value passed is always true here, since it was just set.
        notifyListeners(initialized.get());
    }

    /**
     * 初始化状态变化事件监听器
     */
    public static interface InitializedChangedListener {
        void isInitializedChanged(boolean initialized);
    }

}
