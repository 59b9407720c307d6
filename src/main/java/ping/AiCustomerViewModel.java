package ping;

/**
 * What a {@link TimeoutWatchdog} watches: told once its time runs out before the watchdog's latch
 * is counted down.
 */
public interface AiCustomerViewModel {
    void handleTimeout();
}
