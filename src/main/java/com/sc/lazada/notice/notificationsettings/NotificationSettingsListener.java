/*
 * Keeps one process-wide list of callbacks and forwards each category switch change to them.
 * Callers add and remove their own callback, and dispatch calls each non-null entry in list order
 * with the category code and the new state.
 */
package com.sc.lazada.notice.notificationsettings;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsListener {
    private static final String TAG = "NotificationSettingListener";

    public interface INotificationSettingsListener {
        void onNotificationSettingsUpdate(String categoryCode,boolean isOpen);
    }

    /**
     * Created on the first addListener, and dispatch does nothing until then. Duplicates are kept,
     * so a callback added twice is called twice, and removeListener drops only the first match.
     */
    private List<INotificationSettingsListener> listeners;

    public static NotificationSettingsListener getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first used, which getInstance triggers.
         */
        private static NotificationSettingsListener INSTANCE = new NotificationSettingsListener();

        private InstanceHolder() {
        }

        public static NotificationSettingsListener getInstance() {
            return INSTANCE;
        }
    }

    private NotificationSettingsListener() {
    }

    public void dispatchNotificationSettingsUpdate(String categoryCode,boolean isOpen) {
        if (listeners == null) {
            return;
        }

        for (int i = 0; i< listeners.size(); i++) {
            INotificationSettingsListener listener = listeners.get(i);
            if (listener != null) {
                listener.onNotificationSettingsUpdate(categoryCode,isOpen);
            }
        }
    }

    public void addListener(INotificationSettingsListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    public void removeListener(INotificationSettingsListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
