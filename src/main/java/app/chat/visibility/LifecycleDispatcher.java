/*
 * Fans lifecycle calls out to a public listener list that callers fill directly. Each dispatch
 * walks the list in order, and nothing happens while the list is null.
 */
package app.chat.visibility;

import android.os.Bundle;

import java.util.ArrayList;

import lifecycle.LifecycleListener;

public class LifecycleDispatcher {
    public ArrayList<LifecycleListener> listeners;


    public void destroy() {
        destroyAll();
    }

    public void pauseAll() {
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    public void resumeAll() {
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onResume();
            }
        }
    }


    public void dispatchCreate(Bundle savedInstanceState) {
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onCreate(savedInstanceState);
            }
        }
    }


    public void destroyAll() {
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onDestroy();
            }
            // Clearing after onDestroy means later dispatches reach no listener until the list is
            // filled again; destroy() takes this same path.
            listeners.clear();
        }
    }
}
