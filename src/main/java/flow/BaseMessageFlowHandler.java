package flow;

import com.bralelix.android.seller.message.im.uicommon.model.Event;

/**
 * A handler of the message flow's events: an event that reaches it as a click listener
 * ({@code onEvent2}) is handled by {@link #handleEvent}, which tells whether it was consumed.
 */
public abstract class BaseMessageFlowHandler {

    public abstract boolean handleEvent(Event event);

    public boolean onEvent2(Event<?> event) {
        return handleEvent(event);
    }
}
