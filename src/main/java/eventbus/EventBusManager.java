package eventbus;

import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.middleware.core.event.LocalMessage;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's local event bus: a posted message reaches every listener registered at that time, on
 * the main thread, where listeners update their pages.
 */
public class EventBusManager {
    private static final EventBusManager instance = new EventBusManager();

    private final CopyOnWriteArrayList<LocalEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBusManager getInstance() {
        return instance;
    }

    public void register(LocalEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(LocalEventListener listener) {
        listeners.remove(listener);
    }

    public void post(LocalMessage message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> post(message));
            return;
        }
        for (LocalEventListener listener : listeners) {
            listener.onEvent(message);
        }
    }
}
