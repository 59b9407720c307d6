// Stand-in for the maker's event bus kit: thrown when an event cannot be handed to the thread
// that is to deliver it.
package com.alibaba.taffy.bus.exception;

public class EventTransferException extends RuntimeException {

    public EventTransferException(String message) {
        super(message);
    }
}
