package event.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.taffy.bus.EventStatus;
import com.alibaba.taffy.bus.event.Event2;
import com.alibaba.taffy.bus.event.ExceptionEvent;

import bus.ErrorHandler;
import bus.UnReadCountSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The event bus's dispatcher chain: each thread mode reaches its link, an unknown mode is aborted, a failing subscriber is reported once as an exception event. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherChainTest {

    @Test
    public void eachModeReachesItsLinkAndFailuresBecomeExceptionEvents() throws Exception {
        List<Event2> errors = new ArrayList<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Built from the tail, as the links copy the error handler and executor from the next one.
        BaseDispatcher chain = new AsyncDispatcher(new MainThreadDispatcher(new HandlerDispatcher(
                new DirectDispatcher(null, new ErrorHandler(errors::add), executor))));
        List<String> seen = new ArrayList<>();
        Event2 event = new Event2();
        event.setData("order paid");

        assertEquals(EventStatus.SUCCESS, chain.dispatch(event, new UnReadCountSubscriber(0, e -> {
            seen.add("direct:" + e.getData());
            return EventStatus.SUCCESS;
        })));
        // The test runs on the main thread: mode 2 delivers at once with the subscriber's status.
        assertEquals(EventStatus.IGNORE, chain.dispatch(event, new UnReadCountSubscriber(2, e -> {
            seen.add("main:" + e.getData());
            return EventStatus.IGNORE;
        })));
        assertEquals(EventStatus.ABORT, chain.dispatch(event, new UnReadCountSubscriber(7, e -> EventStatus.SUCCESS)));
        assertEquals(List.of("direct:order paid", "main:order paid"), seen);
        assertTrue(event.getSendTimestamp() >= 0);

        UnReadCountSubscriber failing = new UnReadCountSubscriber(0, e -> {
            throw new IllegalStateException("handler broke");
        });
        assertEquals(EventStatus.FAIL, chain.dispatch(event, failing));
        assertEquals(1, errors.size());
        ExceptionEvent reported = (ExceptionEvent) errors.get(0);
        assertSame(event, reported.event);
        assertSame(failing, reported.subscriber);
        assertEquals("order paid", reported.getData());
        // An exception event that fails in turn is not reported again.
        assertEquals(EventStatus.FAIL, chain.dispatch(reported, failing));
        assertEquals(1, errors.size());

        // Mode 1 goes to the worker: the dispatch answers at once, the subscriber runs off the caller's thread.
        CountDownLatch delivered = new CountDownLatch(1);
        Thread caller = Thread.currentThread();
        List<Thread> workers = new ArrayList<>();
        assertEquals(EventStatus.SUCCESS, chain.dispatch(event, new UnReadCountSubscriber(1, e -> {
            workers.add(Thread.currentThread());
            delivered.countDown();
            return EventStatus.SUCCESS;
        })));
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertTrue(workers.get(0) != caller);
        executor.shutdownNow();
    }
}
