/*
 * Singleton that holds core-initialization handlers and file handlers until the core reports an
 * outcome, then fans each event out to them. Init handlers added before the core is supported wait
 * in initCallbacks. notifyInitStart resets them without removing them, while notifyInitSucceeded
 * or notifyInitFailed delivers the result and drops them. File handlers are delivered once by
 * notifyFileReady and then cleared. Both queues are created lazily, so each notify method does
 * nothing until something has registered.
 */
package android.taobao.windvane.extra.uc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.taobao.zenlarex.extra.uc.WVUCWebView;

import ucsupport.UCSupportManager;
import web.core.CoreEventCallbackResult;
import web.core.CoreEventHandler;
import web.core.EventHandlerBase;
import web.core.FileCallback;

public class UCCallbackRegistry {

    public static UCCallbackRegistry instance;
    public List<EventHandlerBase> listeners;
    public List<CoreEventHandler> initCallbacks;
    public List<FileCallback> fileCallbacks;

    /**
     * Double-checked creation: only the first caller to get past the lock builds the instance, and
     * later callers return that instance.
     */
    public static UCCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (UCCallbackRegistry.class) {
                if (instance == null) {
                    instance = new UCCallbackRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Null callbacks are ignored, and an equal callback already queued is not added twice.
     */
    public void addFileCallback(FileCallback callback) {
        if (callback == null) {
            return;
        }
        if (fileCallbacks == null) {
            fileCallbacks = new CopyOnWriteArrayList<>();
        }
        if (! fileCallbacks.contains(callback)) {
            fileCallbacks.add(callback);
        }
    }

    public void notifyInitFailed(CoreEventCallbackResult errorResult) {
        if (initCallbacks != null) {
            for (CoreEventHandler coreEventHandler : initCallbacks) {
                coreEventHandler.onEvent(errorResult);
            }
            // After a failure the queue is emptied, so a handler must register again to hear about
            // a later attempt.
            initCallbacks.clear();
        }
    }

    public void notifyInitSucceeded() {
        // 通知ucinit
        if (initCallbacks != null) {
            // Only the handlers present when delivery starts are removed afterwards, so one added
            // during an init() call stays queued for a later notification.
            List<CoreEventHandler> notified = new ArrayList<>(initCallbacks);
            for (CoreEventHandler coreEventHandler : notified) {
                coreEventHandler.init();
            }
            initCallbacks.removeAll(notified);
        }
    }

    public void notifyFileReady(File file) {
        if (fileCallbacks != null) {
            for (FileCallback callback : fileCallbacks) {
                callback.onFile(file);
            }
            fileCallbacks.clear();
        }
    }

    public void notifyInitStart() {
        if (initCallbacks != null) {
            for (CoreEventHandler coreEventHandler : initCallbacks) {
                // Handlers stay queued here, so they still receive the later success or failure.
                coreEventHandler.onReset();
            }
        }
    }

    public void addListener(EventHandlerBase eventHandlerBase) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (! listeners.contains(eventHandlerBase)) {
            listeners.add(eventHandlerBase);
        }

        // Touches WVUCWebView; any failure here is ignored
        try {
            String zenlarex = WVUCWebView.ZENLAREX;
        } catch (Throwable throwable) {
            // ignore
        }
    }

    public void addInitCallback(CoreEventHandler callback) {
        if (callback == null) {
            return;
        }
        // UC is already supported: notify right away
        if (UCSupportManager.getInstance().isUCSupport()) {
            callback.init();
            return;
        }
        // Creating the queue under the registry's lock keeps two first callers from each
        // installing their own list.
        synchronized (this) {
            if (initCallbacks == null) {
                initCallbacks = new CopyOnWriteArrayList<>();
            }
        }
        if (! initCallbacks.contains(callback)) {
            initCallbacks.add(callback);
        }
    }
}
