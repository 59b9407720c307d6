/*
 * Both waits poll on a 20 ms step against a wall-clock deadline of 20 s by default, draining
 * Robolectric's main looper on every pass. The boolean wait ends in an AssertionError on timeout.
 * The value wait instead returns whatever it last read, null included.
 */
package gatewayserver;

import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until what a test waits for holds (the app's requests answer on other threads); fails when it never does. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 20000);
    }

    public static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before the first idle, so one that already holds returns with
        // no sleep; otherwise each pass runs the looper's queued tasks, then sleeps 20 ms.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs tasks posted while the condition turned true, and the
        // final check lets a success at the deadline still pass.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static <T> T waitForValue(Supplier<T> found) {
        return waitForValue(found, 20000);
    }

    public static <T> T waitForValue(Supplier<T> found, long millis) {
        long end = System.currentTimeMillis() + millis;
        T value = found.get();
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once; the value read before it, possibly null, is
                // returned.
                break;
            }
            value = found.get();
        }
        return value;
    }
}
