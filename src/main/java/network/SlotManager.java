package network;

import java.util.concurrent.Semaphore;

/**
 * Limits how many image downloads hold a connection at once: a download takes a slot before it
 * starts, waiting while all are taken, and gives it back when its body is read or it fails.
 */
public class SlotManager {
    static final int MAX_SLOTS = 6;
    private static final SlotManager INSTANCE = new SlotManager();

    private final Semaphore slots = new Semaphore(MAX_SLOTS, true);

    public static SlotManager getInstance() {
        return INSTANCE;
    }

    public void acquire() {
        slots.acquireUninterruptibly();
    }

    public void release() {
        slots.release();
    }
}
