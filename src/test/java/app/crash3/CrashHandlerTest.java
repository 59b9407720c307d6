/*
 * Checks that `CrashHandler.install` makes it the default uncaught exception handler. Listeners
 * are expected to run in the order added, and one that throws stops those after it. The handler
 * that was default before `install` must still receive the exception. The default handler is saved
 * when the test instance is built and restored after each test, so other tests keep their own.
 */
package app.crash3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Crash reporting: an uncaught exception reaches the listeners in order, a throwing listener stops the rest, and the previous handler still gets it. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void crashGoesToListenersThenToThePreviousHandler() {
        final List<String> seen = new ArrayList<>();
        // Set before `install` so that `CrashHandler` takes this one as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add("previous:" + e.getMessage()));
        CrashHandler handler = new CrashHandler();
        handler.install();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        handler.addListener((t, e) -> seen.add("first:" + e.getMessage()));
        handler.addListener((t, e) -> {
            throw new IllegalStateException("listener failed");
        });
        handler.addListener((t, e) -> seen.add("third:" + e.getMessage()));

        handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));

        assertEquals(2, seen.size());
        assertEquals("first:boom", seen.get(0));
        // The previous handler still gets the exception, after the listeners that ran.
        assertEquals("previous:boom", seen.get(1));
    }
}
