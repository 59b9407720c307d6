/*
 * Holds the state one request shares between its main path and its standby and multipath helpers:
 * the config, the listener, a finished flag and handles to each helper task. Each cancel method
 * calls cancel on its handle only when it is set, then clears the field, so a second call does
 * nothing.
 */
package request.standby;

import anet.channel.util.ALog;

import request.RequestConfig;
import request.listener.ResponseListener;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestContext {
    public final RequestConfig request;
    /**
     * set once the request has finished
     */
    public volatile AtomicBoolean finished = new AtomicBoolean();

    public final String requestKey;

    public volatile StandbyTask standbyTask = null;

    public volatile FragmentLookup multiPathTask = null;

    public volatile StandbyRequestTask standbyRequestTask = null;

    public volatile Future future = null;

    public ResponseListener listener;

    public RequestContext(RequestConfig request, ResponseListener listener) {
        this.request = request;
        // Copied from the config so log lines and session lookups can use the key without going
        // through the request.
        this.requestKey = request.requestKey;
        this.listener = listener;
    }


    public void cancelMultiPathTask() {
        if (multiPathTask != null) {
            multiPathTask.cancel();
            ALog.g("anet.RequestContext", "cancelMultiPathTask", requestKey);
            multiPathTask = null;
        }
    }

    public void cancelStandbyTask() {
        if (standbyTask != null) {
            standbyTask.cancel();
            standbyTask = null;
        }
    }

    public void cancelStandbyRequestTask() {
        if (standbyRequestTask != null) {
            standbyRequestTask.cancel();
            standbyRequestTask = null;
        }
    }

    public void cancelFuture() {
        // Reads the volatile field once into a local, so the null check and the cancel use the
        // same instance even if another thread replaces the field in between.
        Future future = this.future;
        if (future != null) {
            // Passing true allows the running work to be interrupted, not just unscheduled.
            future.cancel(true);
            this.future = null;
        }
    }
}
