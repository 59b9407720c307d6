/*
 * Checks that `InitTaskPoster` queues tasks posted before the process is marked initialised.
 * `markInited` lets the queued tasks run through the main looper. A task that throws must not keep
 * later queued tasks from running.
 */
package app.init2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Tasks posted before the app process is initialised run once it is. */
@RunWith(RobolectricTestRunner.class)
public class InitTaskPosterTest {

    @Test
    public void aQueuedTaskThatThrowsDoesNotStopTheTasksAfterIt() {
        // A fresh monitor makes sure the process is not yet marked initialised, so both tasks are
        // queued rather than run at once.
        AppStateMonitor.instance = new AppStateMonitor();
        InitTaskPoster poster = new InitTaskPoster();
        final List<String> ran = new ArrayList<>();
        poster.postTask("broken", new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("not ready");
            }
        });
        poster.postTask("open push", new Runnable() {
            @Override
            public void run() {
                ran.add("open push");
            }
        });

        AppStateMonitor.getInstance().markInited();
        // The queued tasks run only when the main looper is idled, after `markInited`.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("open push"), ran);
    }
}
