/*
 * Attaches to one Activity's window so its touch and key events reach the window event dispatcher
 * taken from APMContext, each stamped with the current time. addWindowProxy swaps the window's
 * callback for a proxy built on WindowCallbackProxy and registers this collector as its listener.
 * removeProxy only unregisters the listener, so the window keeps the proxied callback, which still
 * forwards every call to the original.
 */
package com.taobao.monitor.impl.data.windowevent;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.reflect.Proxy;

public class WindowEventCollector implements WindowCallbackProxy.DispatchEventListener {

    private WindowEventDispatcher eventDispatcher = null;

    private final Activity activity;
    private WindowCallbackProxy proxy;

    public WindowEventCollector(Activity activity) {
        this.activity = activity;
        // If the registered dispatcher is missing or of another type, eventDispatcher stays null.
        IDispatcher dispatcher = APMContext.getDispatcher("WINDOW_EVENT_DISPATCHER");
        if (dispatcher instanceof WindowEventDispatcher) {
            eventDispatcher = (WindowEventDispatcher) dispatcher;
        }
    }

    /**
     * add window event proxy
     */
    public WindowEventCollector addWindowProxy() {
        if (activity == null) {
            return this;
        }

        Window window = activity.getWindow();
        // The proxy == null check makes repeated calls do nothing, so the callback is never
        // wrapped twice and events are not reported twice.
        if (window != null && proxy == null) {
            Window.Callback callback = window.getCallback();
            if (callback != null) {
                proxy = new WindowCallbackProxy(callback);
                try {
                    // A JDK dynamic proxy works on interfaces, so every Window.Callback method
                    // goes through WindowCallbackProxy.invoke.
                    Object obj = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Window.Callback.class}, proxy);
                    window.setCallback((Window.Callback) obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                proxy.addListener(this);
            }
        }
        return this;
    }

    @Override
    public void dispatchKeyEvent(final KeyEvent keyEvent) {
        // When the dispatcher counts as empty, the event is dropped and no timestamp is taken.
        if (!DispatcherManager.isEmpty(eventDispatcher)) {
            eventDispatcher.onKey(activity, keyEvent, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void dispatchTouchEvent(final CopyMotionEvent motionEvent) {
        if (!DispatcherManager.isEmpty(eventDispatcher)) {
            eventDispatcher.onTouch(activity, motionEvent, TimeUtils.currentTimeMillis());
        }
    }

    public void removeProxy() {
        if (proxy != null) {
            proxy.removeListener(this);
            proxy = null;
        }
    }
}
