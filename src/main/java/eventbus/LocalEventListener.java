package eventbus;

import com.global.seller.center.middleware.core.event.LocalMessage;

/** Told of each message posted to the app's local event bus. */
public interface LocalEventListener {
    void onEvent(LocalMessage message);
}
