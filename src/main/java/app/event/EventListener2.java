/*
 * Callback for Event2 deliveries; EventServiceImpl logs any exception it throws.
 */
package app.event;

public interface EventListener2<T> {

    void onEvent(Event2<T> event) throws Exception;

}
