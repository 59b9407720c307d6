/*
 * Keeps two process-wide listener registries, one for message-channel data listeners and one for
 * intent receivers of pushed notices. Callers add listeners here and read the live lists when they
 * dispatch.
 */
package com.global.seller.center.middleware.push;

import app.push.IntentReceiver;

import com.taobao.message.platform.init.IMAccsDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's push listeners: those of the message channel's connection and those of the notices
 * that a push brings.
 */
public class PushManager {

    private static final Listeners<IMAccsDataListener> messageListeners = new Listeners<>();
    private static final Listeners<IntentReceiver> notifyListeners = new Listeners<>();

    public static Listeners<IMAccsDataListener> getMessageListeners() {
        return messageListeners;
    }

    public static Listeners<IntentReceiver> getNotifyListeners() {
        return notifyListeners;
    }

    public static class Listeners<T> {
        /**
         * A copy-on-write list lets dispatchers iterate the returned list while others add
         * listeners, without locking.
         */
        private final List<T> listeners = new CopyOnWriteArrayList<>();

        public void addListener(T listener) {
            // Nulls are dropped, so dispatchers need not check each entry. The same listener added
            // twice is kept twice.
            if (listener != null) {
                listeners.add(listener);
            }
        }

        public List<T> getListeners() {
            return listeners;
        }
    }
}
