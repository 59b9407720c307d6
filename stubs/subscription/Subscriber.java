// Stand-in for subscription.Subscriber, the event library's subscription record that no registry
// serves: a listener and the event type (with its thread mode) that it subscribed to.
package subscription;

import com.bralelix.service.eventcenter.EventListener2;
import com.bralelix.service.eventcenter.EventType;

public class Subscriber {
    private final EventListener2 listener;
    private final EventType threadConfig;

    public Subscriber(EventListener2 listener, EventType threadConfig) {
        this.listener = listener;
        this.threadConfig = threadConfig;
    }

    public EventListener2 getListener() {
        return listener;
    }

    public EventType getThreadConfig() {
        return threadConfig;
    }
}
