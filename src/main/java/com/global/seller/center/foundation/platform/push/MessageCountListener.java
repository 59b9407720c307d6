/*
 * Keeps one registry of message-count callbacks for the whole process. Callers get the shared
 * instance, register with addListener, and call dispatchMessageCount to pass a type and value to
 * each registered callback.
 */
package com.global.seller.center.foundation.platform.push;

import java.util.ArrayList;
import java.util.List;

public class MessageCountListener {

    private static final String TAG = "MessageCountListener";

    /**
     * Stays null until the first addListener, so dispatch and remove before that do nothing.
     * Duplicates are kept, so a listener added twice is called twice on each dispatch.
     */
    private List<IMessageCountListener> listeners;


    /**
     * Null entries are skipped. Dispatch runs over a copy of the list, so removing a listener from
     * inside its callback does not skip the next listener in that pass.
     */
    public void dispatchMessageCount(String type, int value) {
        if (listeners == null) {
            return;
        }
        List<IMessageCountListener> snapshot = new ArrayList<>(listeners);
        for (int i = 0; i < snapshot.size(); i++) {
            IMessageCountListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onMessageCountUpdate(type, value);
            }
        }
    }

    public void addListener(IMessageCountListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice stays registered
     * once.
     */
    public void removeListener(IMessageCountListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public static MessageCountListener getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Built once, when the holder class is first initialised on the first getInstance call.
         */
        private static MessageCountListener instance = new MessageCountListener();

        private InstanceHolder() {
        }

        public static MessageCountListener getInstance() {
            return instance;
        }
    }

    private MessageCountListener() {

    }


    public interface IMessageCountListener {
        public void onMessageCountUpdate(String key, int newValue);
    }

}
