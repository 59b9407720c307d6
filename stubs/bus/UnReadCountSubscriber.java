// Stand-in for the maker's event bus kit: a subscriber as the bus registers it, with the thread
// mode that picks its dispatcher (0 the caller's thread, 1 a worker, 2 the main thread, 3 off the
// main thread) and the invoker that hands it an event.
package bus;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.Event2;

public class UnReadCountSubscriber {

    public interface Invoker {
        EventStatus invoke(Event2 event) throws Exception;
    }

    private final int threadMode;
    private final Invoker invoker;

    public UnReadCountSubscriber(int threadMode, Invoker invoker) {
        this.threadMode = threadMode;
        this.invoker = invoker;
    }

    public int getThreadMode() {
        return threadMode;
    }

    public Invoker getInvoker() {
        return invoker;
    }
}
