/*
 * Stores IntentReceiver handlers in a copy-on-write list. getHandlers returns that live list, so
 * later additions show up for whoever holds it, while an iteration already running sees a fixed
 * snapshot.
 */
package app.push;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class ReceiverRegistry {

	public List<IntentReceiver> handlers = new CopyOnWriteArrayList<>();

	public synchronized boolean addHandler(IntentReceiver handler) {
		return handlers.add(handler);
	}

	public List<IntentReceiver> getHandlers() {
		return handlers;
	}
}
