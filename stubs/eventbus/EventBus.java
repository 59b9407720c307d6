// Stand-in for the maker's event bus: hands each posted event to the subscribers registered with
// it. Nothing in this app registers one (the notice screens only post their refresh events), so a
// post reaches no one.
package eventbus;

import com.alibaba.taffy.bus.EventMode;
import com.alibaba.taffy.bus.event.Event2;

public class EventBus {
    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    public void post(Event2 event, EventMode mode) {
    }
}
