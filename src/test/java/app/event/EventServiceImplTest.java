/*
 * Checks that `EventServiceImpl` delivers posted events to the listeners subscribed for their
 * type, on another thread. Because delivery is asynchronous, the tests wait on a `CountDownLatch`
 * and collect into a `CopyOnWriteArrayList`. The first test expects a null post to be ignored, a
 * throwing listener not to stop the others, and the same listener subscribed twice to get each
 * event once. The second test expects a listener that subscribes another during delivery not to
 * block events posted after it.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ut.abtest.event.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The AB test module's event service: posted events reach the listeners of their type off the caller's thread. */
@RunWith(RobolectricTestRunner.class)
public class EventServiceImplTest {

    @Test
    public void eachListenerGetsEveryEventOnceEvenWhenAnotherThrows() throws Exception {
        EventServiceImpl service = new EventServiceImpl();
        List<Object> received = new CopyOnWriteArrayList<>();
        // Two counts: one per event for the single effective subscription of `listener`.
        CountDownLatch delivered = new CountDownLatch(2);
        EventListener2<String> failing = event -> {
            throw new IllegalStateException("broken listener");
        };
        EventListener2<String> listener = event -> {
            received.add(event.getData());
            delivered.countDown();
        };
        service.subscribe(EventType.ExperimentData, failing);
        service.subscribe(EventType.ExperimentData, listener);
        // The same listener subscribed again must not double its deliveries.
        service.subscribe(EventType.ExperimentData, listener);

        // A null post must be tolerated without stopping later events.
        service.post(null);
        service.post(new Event2<>(EventType.ExperimentData, "first"));
        service.post(new Event2<>(EventType.ExperimentData, "second"));

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        // The latch only shows that two deliveries arrived; the short sleep gives a duplicate
        // delivery time to show up before the list is compared.
        Thread.sleep(100);
        assertEquals(List.of("first", "second"), received);
    }

    @Test
    public void aListenerThatSubscribesAnotherStillLetsLaterEventsThrough() throws Exception {
        EventServiceImpl service = new EventServiceImpl();
        List<Object> received = new CopyOnWriteArrayList<>();
        // Four counts: two listeners times two events.
        CountDownLatch delivered = new CountDownLatch(4);
        for (int i = 0; i < 2; i++) {
            service.subscribe(EventType.ExperimentData, (EventListener2<String>) event -> {
                if ("first".equals(event.getData())) {
                    // A subscription made while "first" is being delivered. The added listener
                    // records nothing, so only the two original listeners appear in `received`.
                    service.subscribe(EventType.ExperimentData, (EventListener2<String>) later -> { });
                }
                received.add(event.getData());
                delivered.countDown();
            });
        }

        service.post(new Event2<>(EventType.ExperimentData, "first"));
        service.post(new Event2<>(EventType.ExperimentData, "second"));

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first", "first", "second", "second"), received);
    }
}
