/*
 * Process-wide broadcast of text messages. post wraps a message in Event2 and calls each listener
 * in the static listeners set, synchronously on the caller's thread.
 */
package events;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import util.strings.StringUtils;

public class EventCenter2 {

    /**
     * Copy-on-write, so listeners can be added or removed during a post; equal listeners are
     * stored once.
     */
    public static Set<EventListener2> listeners = new CopyOnWriteArraySet<EventListener2>();

    public static EventCenter2 instance;

    public static EventCenter2 getInstance() {
        if (instance == null) {
            synchronized (EventCenter2.class) {
                if (instance == null) {
                    instance = new EventCenter2();
                }
            }
        }
        return instance;
    }

    public void post(String msg) {
        if (StringUtils.isBlank(msg)) {
            return;
        }
        Event2 event = new Event2(msg);
        for (EventListener2 listener : listeners) {
            try {
                // A throwing listener does not stop delivery to the others.
                listener.onEvent(event);
            } catch (Throwable e) {
                //ignore
            }
        }
    }
}
