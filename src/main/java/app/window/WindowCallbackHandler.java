/*
 * Forwards every method called on a dynamic proxy to the wrapped Window.Callback with the same
 * arguments, and returns the callback's result.
 */
package app.window;

import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class WindowCallbackHandler implements  InvocationHandler {
    public final Window.Callback callback;

    public WindowCallbackHandler(Window.Callback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {


        // An exception thrown by the callback reaches the proxy's caller wrapped in
        // InvocationTargetException by Method.invoke.
        return method.invoke(callback,args);

    }
}
