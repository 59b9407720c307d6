/*
 * Runs a self-starting looper thread whose handler dispatches to the given callback; quitting
 * drops pending work first.
 */
package android.taobao.windvane.extra.uc;

import android.os.Handler;
import android.os.HandlerThread;

public class CallbackHandlerThread extends HandlerThread {
    public Handler handler;

    public CallbackHandlerThread(String name, Handler.Callback callback) {
        super(name);
        // The thread must be running before getLooper, which waits for its looper to be ready.
        start();
        handler = new Handler(getLooper(), callback);
    }

    @Override
    public boolean quit() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

    public Handler getHandler() {
        return handler;
    }
}
