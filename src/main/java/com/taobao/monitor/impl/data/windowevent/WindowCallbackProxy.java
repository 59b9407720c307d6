/*
 * Intercepts an Android window's callback by standing in as a dynamic proxy handler, so touch and
 * key events are seen before each call is forwarded unchanged to the original callback. Inside
 * invoke, a touch event is reduced to its action and x/y coordinates and wrapped in a
 * CopyMotionEvent. A key event is passed on as is. Each registered listener is then notified in
 * order, and only after that does the real callback run.
 */
package com.taobao.monitor.impl.data.windowevent;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.taobao.monitor.logger.DataLoggerUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WindowCallbackProxy implements InvocationHandler {

    private static final String TAG = "WindowCallbackProxy";

    /**
     * An ArrayList keeps listeners in insertion order and allows duplicates, so a listener added
     * twice is notified twice per event.
     */
    final List<DispatchEventListener> listeners = new ArrayList<>(2);
    private final Window.Callback real;

    public WindowCallbackProxy(Window.Callback real) {
        this.real = real;
    }

    /**
     * If getX throws IllegalArgumentException, the error is logged and 0 is returned, so listeners
     * still get the event with x of 0 instead of dispatch aborting.
     */
    private float safeGetX(MotionEvent motionEvent) {
        float result = 0;
        try {
            result = motionEvent.getX();
        } catch (IllegalArgumentException e) {
            DataLoggerUtils.log(TAG, e);
        }
        return result;
    }

    private float safeGetY(MotionEvent motionEvent) {
        float result = 0;
        try {
            result = motionEvent.getY();
        } catch (IllegalArgumentException e) {
            DataLoggerUtils.log(TAG, e);
        }
        return result;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "dispatchTouchEvent":
                if (args != null && args.length >= 1) {
                    Object obj = args[0];
                    if (obj instanceof MotionEvent) {
                        MotionEvent event = (MotionEvent) obj;
                        // Listeners receive only the action and the x/y read here, not the
                        // MotionEvent object itself.
                        final CopyMotionEvent copyEvent = new CopyMotionEvent(event.getAction(),
                            safeGetX(event),
                            safeGetY(event));
                        for (DispatchEventListener listener : listeners) {
                            listener.dispatchTouchEvent(copyEvent);
                        }
                    }
                }
                break;
            case "dispatchKeyEvent":
                if (args != null && args.length >= 1) {
                    Object obj = args[0];
                    if (obj instanceof KeyEvent) {
                        for (DispatchEventListener listener : listeners) {
                            listener.dispatchKeyEvent((KeyEvent) obj);
                        }
                    }
                }
                break;
            default:
                break;

        }
        // Every method, including those not matched above, reaches the real callback after
        // listeners run, and its return value goes back to the window unchanged.
        try {
            return method.invoke(real, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

    }

    public void addListener(DispatchEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DispatchEventListener listener) {
        listeners.remove(listener);
    }


    public interface DispatchEventListener {

        void dispatchTouchEvent(CopyMotionEvent event);

        void dispatchKeyEvent(KeyEvent event);
    }


}
