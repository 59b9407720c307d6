package app.message.card;

import java.util.Map;

/**
 * A message view that turns a message's data map (and its local data) into the card's content;
 * the message flow registers it by card type and the converter calls it for each message.
 */
public interface MessageCardRenderer<T> {

    T parseContent(Map<String, Object> content, Map<String, String> extend);
}
