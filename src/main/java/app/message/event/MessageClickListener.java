/*
 * Callback invoked with a message event; implementations return a boolean to the caller.
 */
package app.message.event;

import com.bralelix.android.seller.message.im.uicommon.model.Event;

public interface MessageClickListener {
    boolean onEvent2(Event<?> event);
}
