/*
 * Contract for accepting a transport event for a context and reporting the outcome through an
 * ErrorCallback.
 */
package app.transport;

import runtime.TransportContext;
import runtime.TransportEvent;

import data.encoding.ErrorCallback;

public interface EventScheduler {
    void schedule(TransportContext transportContext, TransportEvent transportEvent, ErrorCallback errorCallback);
}
