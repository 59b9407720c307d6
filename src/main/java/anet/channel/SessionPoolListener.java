package anet.channel;

/**
 * Receives pool notifications when a session becomes available or changes.
 */
public interface SessionPoolListener {

	/**
	 * call back session available
	 */
	void onSessionAvailable(Session session);

	/**
	 * call back session update
	 */
	void onUpdate();
}
