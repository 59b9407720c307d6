/*
 * Schedules transport events off the caller's thread. schedule hands the work to the injected
 * Executor, and scheduleEvent looks up the backend named by the context and lets it decorate the
 * event. It then asks the MainThreadRunner to run storeAndUpload, which persists the event and
 * then starts an upload. Each path reports to the ErrorCallback, with null on success and an
 * exception otherwise.
 */
package app.transport;

import runtime.TransportContext;
import runtime.TransportEvent;
import runtime.TransportRuntime;

import backends.BackendRegistry;
import backends.TransportBackend;

import data.encoding.ErrorCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.inject.Inject;

import upload.Uploader;

import persistence.EventStore;

import threading.MainThreadRunner;

public class DefaultScheduler implements EventScheduler {
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final Uploader  uploader;
    public final EventStore eventStore;
    public final MainThreadRunner guard;

  /**
   * Logs under the TransportRuntime class name rather than this class's own name.
   */
  public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    @Inject
    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, Uploader uploader, EventStore eventStore, MainThreadRunner mainThreadRunner) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.guard = mainThreadRunner;
    }


    private void scheduleEvent(TransportContext transportContext, ErrorCallback errorCallback, TransportEvent transportEvent) {
        try {
            TransportBackend transportBackend = backendRegistry.get(transportContext.getBackendName());
            // An unregistered backend name ends the call with an IllegalArgumentException passed
            // to the callback, and nothing is stored.
            if (transportBackend == null) {
                String format = String.format("Transport backend '%s' is not registered", new Object[]{transportContext.getBackendName()});
                logger.warning(format);
                errorCallback.onError(new IllegalArgumentException(format));
            } else {
                TransportEvent decoratedEvent = transportBackend.decorate(transportEvent);
                guard.runOnWorker(() -> {
                   return storeAndUpload(transportContext, decoratedEvent);
               } );
                // Null signals success and is sent only after runOnWorker has returned.
                errorCallback.onError(null);
            }
        } catch (Exception e) {
            Logger logger2 = logger;
            logger2.warning("Error scheduling event " + e.getMessage());
            errorCallback.onError(e);
        }
    }
    /**
     * Stores the event first and only then calls upload for the same context with 1. The null
     * return exists because the lambda given to runOnWorker must yield a value.
     */
    private Object storeAndUpload(TransportContext transportContext,TransportEvent transportEvent) {
        eventStore.persist(transportContext,transportEvent);
        uploader.upload(transportContext,1);
        return null;
    }



    @Override
    public void schedule(TransportContext transportContext, TransportEvent transportEvent, ErrorCallback errorCallback) {
        // Returns at once, because lookup, decoration and storage all run on an Executor thread.
        executor.execute(() -> {
            scheduleEvent(transportContext, errorCallback, transportEvent);
        });
    }
}
