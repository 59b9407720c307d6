/*
 * Stand-in for windowhook.WindowCallbackInstaller, a helper that no registry serves: puts a proxy
 * Window.Callback, driven by the given handler, in place of the activity window's callback.
 */
package windowhook;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class WindowCallbackInstaller {
    /** True when the activity's window now calls back through the handler. */
    public static boolean install(Activity activity, InvocationHandler handler) {
        if (activity == null || handler == null || activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        Window.Callback proxy = (Window.Callback) Proxy.newProxyInstance(
                Window.Callback.class.getClassLoader(), new Class<?>[]{Window.Callback.class}, handler);
        window.setCallback(proxy);
        return true;
    }
}
