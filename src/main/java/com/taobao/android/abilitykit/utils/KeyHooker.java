/*
 * Wraps a window's callback in a dynamic proxy so that a listener sees each key event first.
 * startListening saves the current callback and installs the proxy, which forwards every call to
 * the saved callback except a dispatchKeyEvent that the listener takes. stop puts the saved
 * callback back, and original also serves as the hooked flag, so start and stop must pair up.
 */
package com.taobao.android.abilitykit.utils;

import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Sees a window's key events before its own callback: the listener may take one (true), else it
 * goes on to the window's callback. stop() gives the window its callback back.
 */
public class KeyHooker {

    public interface IKeyListener {
        boolean dispatchKeyEvent(KeyEvent e);
    }

    private final Window window;
    private final IKeyListener listener;
    private Window.Callback original;

    public KeyHooker(Window window, IKeyListener listener) {
        this.window = window;
        this.listener = listener;
    }

    public void startListening() {
        // A second call returns here, so the proxy is never wrapped in another proxy.
        if (original != null) {
            return;
        }
        original = window.getCallback();
        final Window.Callback target = original;
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("dispatchKeyEvent".equals(method.getName()) && listener.dispatchKeyEvent((KeyEvent) args[0])) {
                            return true;
                        }
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflection wrapper so that the callback's own exception
                            // reaches the caller.
                            throw e.getCause();
                        }
                    }
                }));
    }

    public void stop() {
        if (original != null) {
            // Puts back the saved callback whatever the window holds now.
            window.setCallback(original);
            original = null;
        }
    }
}
