package page;

import app.message.event.MessageClickListener;

/**
 * A part of the chat screen (its fragment, message flow, panels, lists) that hands the events of
 * its views to the listener that the screen sets.
 */
public interface IMPage {

    void setEventListener(MessageClickListener listener);
}
