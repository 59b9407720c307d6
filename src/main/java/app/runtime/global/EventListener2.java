package app.runtime.global;

/**
 * Set only through AppGlobals.setEventListener, and Builder.apply does not touch it.
 */
public interface EventListener2 {
    void onEvent(Object event);

    /** An activity or fragment is being destroyed. */
    void onPageDestroy(Object page);
}
