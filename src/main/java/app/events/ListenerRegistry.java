package app.events;

/**
 * A registry of listeners, such as ClassListenerRegistry's listeners by the class that they listen to.
 */
public interface ListenerRegistry {
}
