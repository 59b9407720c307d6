/*
 * Callback interface that EventCenter2.post invokes for each accepted message.
 */
package events;

public interface EventListener2 {

    /**
     * callback
     */
    void onEvent(Event2 event);
}
