// Stand-in for the maker's event bus kit: takes the exception events of failed deliveries while
// it is enabled, and hands each to its listener.
package bus;

import com.alibaba.taffy.bus.event.Event2;

public class ErrorHandler {

    public interface Listener {
        void onError(Event2 exceptionEvent);
    }

    private final Listener listener;

    public ErrorHandler(Listener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return listener != null;
    }

    public void handle(Event2 exceptionEvent) {
        listener.onError(exceptionEvent);
    }
}
