// Stand-in for the performance monitor's window event channel: hands the touches and keys of a
// window to its listeners.
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;

import com.taobao.monitor.impl.data.windowevent.CopyMotionEvent;

public class WindowEventDispatcher extends AbsDispatcher<WindowEventDispatcher.OnEventListener> {

    public interface OnEventListener {
        void onTouch(Activity activity, CopyMotionEvent event, long time);

        void onKey(Activity activity, KeyEvent event, long time);
    }

    public void onTouch(Activity activity, CopyMotionEvent event, long time) {
        for (OnEventListener listener : listeners) {
            listener.onTouch(activity, event, time);
        }
    }

    public void onKey(Activity activity, KeyEvent event, long time) {
        for (OnEventListener listener : listeners) {
            listener.onKey(activity, event, time);
        }
    }
}
