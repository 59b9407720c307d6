/*
 * Abstract base for request providers that supplies a shared log tag, a debug flag and a listener
 * that hands one MTOP response to a waiting thread. The listener gets both cached and
 * network-finished callbacks. Each accepted callback stores its response in mtopResponse and calls
 * notifyAll on the listener, so a waiter must synchronize on that listener and read mtopResponse
 * after waking. hasCallbackAlready and lastCallbackType together record which kind came first, so
 * that a later callback of the other kind is dropped.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import config.AEBusinessConfig;
import app.mtop.MtopRequestProvider;

import com.bralelix.service.utils.Logger2;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;


public abstract class MtopRequestBusiness implements MtopRequestProvider {

    public static String logTag = "Network.MtopRequestBusiness";
    /**
     * Copied once when the class initializes.
     */
    public static boolean debugEnabled = AEBusinessConfig.DEBUG;

    public static String getLogTag() {
        return logTag;
    }

    public class MtopListenerImpl implements MtopCallback.MtopFinishListener, MtopCallback.MtopCacheListener {
        /**
         * Set at construction; when false, every cached callback is discarded and clears the
         * stored response.
         */
        public Boolean useCache;
        public Boolean hasCallbackAlready = false;
        private MtopCallbackType lastCallbackType = MtopCallbackType.NONE;
        public MtopResponse mtopResponse;

        public MtopListenerImpl(boolean useCache) {
            super();
            this.useCache = useCache;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object context) {
            Logger2.info(getLogTag(), "AsyncReq: [onFinished]lastCallbackType: " + this.lastCallbackType);
            // A finish that follows an already delivered cached response is dropped. State resets
            // to NONE, so the next callback of either kind is accepted again; the delivered
            // response is kept for the waiter.
            if (this.hasCallbackAlready.booleanValue() && this.lastCallbackType == MtopCallbackType.OnCached) {
                Logger2.error(getLogTag(), "AsyncReq: [onFinished] hasCallbackAlready");
                this.hasCallbackAlready = false;
                this.lastCallbackType = MtopCallbackType.NONE;
            } else {
                // Stored before entering the monitor; a woken waiter can resume only after this
                // block releases the lock, so it sees this value.
                this.mtopResponse = event.getMtopResponse();
                synchronized (this) {
                    try {
                        Logger2.info(getLogTag(), "AsyncReq: [onFinished] notify from: " + this.mtopResponse.getSource());
                        this.notifyAll();

                        // Trace: from NONE, a cached callback sets the flag and type OnCached, and
                        // a later finish takes the drop branch above. Finish first sets the flag
                        // and type OnFinished, and a later cached callback takes the matching drop
                        // branch in onCached. A finish following a finish leaves the flag
                        // unchanged.
                        if (this.lastCallbackType == MtopCallbackType.OnCached || this.lastCallbackType == MtopCallbackType.NONE) {
                            this.hasCallbackAlready = true;
                        }
                        this.lastCallbackType = MtopCallbackType.OnFinished;
                    } catch (Exception e) {
                        Logger2.error(getLogTag(), "AsyncReq: [onFinished] notify error");
                    }
                }
            }

        }

        @Override
        public void onCached(MtopCacheEvent event, Object context) {
            Logger2.info(getLogTag(), "AsyncReq: [onCached]lastCallbackType: " + this.lastCallbackType);
            // This also nulls a response that an earlier finish stored, so a reader afterwards
            // sees none.
            if(!this.useCache) {
                Logger2.error(getLogTag(), "AsyncReq: [onCached] don't use cache");
                this.hasCallbackAlready = false;
                this.lastCallbackType = MtopCallbackType.NONE;
                this.mtopResponse = null;
            } else if (this.hasCallbackAlready.booleanValue() && this.lastCallbackType == MtopCallbackType.OnFinished) {
                Logger2.error(getLogTag(), "AsyncReq: [onCached] hasCallbackAlready");
                this.hasCallbackAlready = false;
                this.lastCallbackType = MtopCallbackType.NONE;
                this.mtopResponse = null;
            } else {
                this.mtopResponse = event.getMtopResponse();
                synchronized (this) {
                    try {
                        Logger2.info(getLogTag(), "AsyncReq: [onCached] notify[fromCache] " + this.mtopResponse.getSource());
                        this.notifyAll();

                        if (this.lastCallbackType == MtopCallbackType.OnFinished || this.lastCallbackType == MtopCallbackType.NONE) {
                            this.hasCallbackAlready = true;
                        }
                        this.lastCallbackType = MtopCallbackType.OnCached;
                    } catch (Exception e) {
                        Logger2.error(getLogTag(), "AsyncReq: [onCached] notify error");
                    }
                }
            }

        }
    }

    /**
     * NONE holds before any accepted callback and after every reset; otherwise the value names the
     * kind of the last accepted callback.
     */
    public static enum MtopCallbackType {
        NONE,
        OnCached,
        OnFinished
    }
}
