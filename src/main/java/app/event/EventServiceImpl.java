/*
 * Delivers posted events asynchronously to the listeners subscribed for each event's EventType.
 * post enqueues the event and, if no drain is running, submits a Runnable to TaskExecutor. That
 * Runnable polls events and calls notifyListeners for each one. subscribe and notifyListeners both
 * synchronize on the instance, so registration and notification never overlap on the map.
 */
package app.event;

import com.alibaba.ut.abtest.event.EventType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import util.Logger2;
import util.TaskExecutor;

public class EventServiceImpl implements EventService {

    /**
     * Both fields are static, so the queue and the dispatching flag are shared by every instance
     * of this class.
     */
    public static ConcurrentLinkedQueue<Event2> pendingEvents = new ConcurrentLinkedQueue<>();
    public static AtomicBoolean dispatching = new AtomicBoolean(false);

    public Map<EventType, Set<EventListener2>> listeners = new HashMap<>();

    @Override
    public void post(final Event2 event2) {
        if (event2 == null) {
            return;
        }
        pendingEvents.offer(event2);
        // Only one background task drains the queue at a time.
        if (dispatching.compareAndSet(false, true)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    do {
                    try {
                        while (!pendingEvents.isEmpty()) {
                            Event2 pendingEvent = pendingEvents.poll();
                            if (pendingEvent != null) {
                                notifyListeners(pendingEvent);
                            }
                        }
                    } catch (Throwable e) {
                        Logger2.logError("EventServiceImpl", e.getMessage(),e);
                    }
                    // Clearing the flag, then rechecking the queue and retaking the flag, picks up
                    // an event offered after the last poll. That event's post saw the flag still
                    // true and started no task.
                    dispatching.set(false);
                    } while (!pendingEvents.isEmpty() && dispatching.compareAndSet(false, true));
                }
            });
        }
    }

    @Override
    public void subscribe(EventType eventType, EventListener2 eventListener) {
        if (eventType == null || eventListener == null) {
            return;
        }
        synchronized (this) {
            Set<EventListener2> listenerList = listeners.get(eventType);
            if (listenerList == null) {
                listenerList = new HashSet<>();
                listeners.put(eventType, listenerList);
            }
            // Because this is a HashSet, a listener already subscribed for this type is not added
            // twice.
            listenerList.add(eventListener);
        }
    }

    public final synchronized void notifyListeners(Event2 event2) {
        Set<EventListener2> listenerList = listeners.get(event2.getType());
        if (listenerList != null) {
            // Iterating a copy lets a listener subscribe from within onEvent without a
            // ConcurrentModificationException. Delivery order is unspecified.
            for (EventListener2 eventListener : new HashSet<>(listenerList)) {
                try {
                    eventListener.onEvent(event2);
                } catch (Throwable e) {
                    Logger2.logError("EventServiceImpl", e.getMessage(),e);
                }
            }
        }
    }

}
