/*
 * Holds process-wide static state for message views: a deduplicated list of click listeners, a
 * per-context map holding at most one listener per context, and a shared parameter map. Views
 * register a listener for their context. dispatchEvent then routes an event only to the listener
 * stored for that exact context object.
 */
package app.message.core;

import android.content.Context;

import com.bralelix.android.seller.message.im.uicommon.model.Event;

import app.message.event.MessageClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds message event listeners, listeners bound to a context, and shared parameters.
 */
public class MessageViewRegistry {

    public static final List<MessageClickListener> listeners = new ArrayList<>();
    /**
     * Keys are weak, so an entry disappears once its context is garbage collected. The value is
     * also weak, so the registry does not keep the listener alive.
     */
    public static final WeakHashMap<Context, WeakReference<MessageClickListener>> contextListeners
            = new WeakHashMap<>();
    public static final HashMap<String, Object> sharedParams = new HashMap<>();

    public static List<MessageClickListener> getListeners() {
        return listeners;
    }

    public static HashMap<String, Object> getSharedParams() {
        return sharedParams;
    }

    public static void dispatchEvent(Context context, Event message) {
        if (context == null) {
            return;
        }

        if (contextListeners.isEmpty()) {
            return;
        }

        // Keys are matched by identity, and the loop stops at the first match even if that
        // listener has already been collected. The boolean returned by onEvent2 is ignored.
        for(Map.Entry<Context, WeakReference<MessageClickListener>> entry : contextListeners.entrySet()) {
            if (entry.getKey() == context) {
                WeakReference<MessageClickListener> weakReference = entry.getValue();
                MessageClickListener messageClickListener = weakReference.get();
                if (messageClickListener != null) {
                    messageClickListener.onEvent2(message);
                }
                break;
            }
        }
    }

    public static void register(Context context, MessageClickListener messageClickListener) {
        if (context != null && messageClickListener != null) {
            // put replaces any listener already registered for the same context.
            contextListeners.put(context, new WeakReference<MessageClickListener>(messageClickListener));
        }
    }

    public static void addListener(MessageClickListener listener) {
        // Duplicates are detected by contains, which compares with equals.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static void addSharedParams(HashMap<String, Object> sharedParams) {
        if (sharedParams == null) {
            return;
        }
        // Keys that are already present are overwritten by the incoming values.
        MessageViewRegistry.sharedParams.putAll(sharedParams);
    }

    public static void unregister(Context context) {
        if (context == null) {
            return;
        }
        contextListeners.remove(context);
    }
}
