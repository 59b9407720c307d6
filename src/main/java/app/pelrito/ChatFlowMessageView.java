package app.pelrito;

import app.message.event.MessageClickListener;

/**
 * A listener of the message flow's cards that takes a dynamic card's long click (the card's menu);
 * the card's other listeners do not get it.
 */
public interface ChatFlowMessageView extends MessageClickListener {
}
