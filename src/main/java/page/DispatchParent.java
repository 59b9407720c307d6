package page;

import com.bralelix.android.seller.message.im.uicommon.model.Event;

/**
 * A chat panel that takes its child panels' events: it handles an event or passes it up to its
 * own parent, and answers whether the event was handled.
 */
public interface DispatchParent {

    boolean dispatchEvent(Event<?> event);
}
