/*
 * Checks two paths of the monitor's window event handling in Robolectric activities. In the first,
 * a window event collector wraps the activity window's callback. A touch sent through that
 * callback then reaches a listener on the window event dispatcher as a copy that carries the
 * action and coordinates, and it sets the global last touch time. In the second, two move touches
 * are each followed by a draw, with a pause of over two seconds between them, and the frame
 * collector's slow and frozen counts must stay at zero.
 */
package com.taobao.monitor.impl.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.monitor.impl.data.fps.FPSCollector;
import com.taobao.monitor.impl.data.windowevent.CopyMotionEvent;
import com.taobao.monitor.impl.data.windowevent.WindowEventCollector;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Monitoring: a touch on a watched window reaches the window event listeners as a copy, and the frame collector notes the touch time and counts only the frames drawn while scrolling. */
@RunWith(RobolectricTestRunner.class)
public class WindowEventMonitorTest {

    @Test
    public void touchOnAWatchedWindowReachesTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<CopyMotionEvent> touches = new ArrayList<>();
        // The dispatcher is looked up by name from the shared manager, so the listener added here
        // is the one that the collector's events reach.
        WindowEventDispatcher dispatcher = (WindowEventDispatcher) DispatcherManager.getDispatcher("WINDOW_EVENT_DISPATCHER");
        dispatcher.addListener(new WindowEventDispatcher.OnEventListener() {
            @Override
            public void onTouch(Activity a, CopyMotionEvent event, long time) {
                touches.add(event);
            }

            @Override
            public void onKey(Activity a, KeyEvent event, long time) {
            }
        });
        new FPSCollector(activity);
        new WindowEventCollector(activity).addWindowProxy();
        // The time is reset so that the later check proves this touch set it, and not an earlier
        // test.
        GlobalStats.lastTouchTime = 0;

        // A down event at x 12, y 34, with zero down and event times and no meta state.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0);
        // The touch goes through the window's callback, which addWindowProxy has wrapped.
        activity.getWindow().getCallback().dispatchTouchEvent(down);

        assertEquals(1, touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
        assertEquals(12f, touches.get(0).x, 0f);
        assertTrue(GlobalStats.lastTouchTime > 0);
    }

    @Test
    public void aScrollAfterAPauseCountsNoSlowOrFrozenFrame() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FPSCollector collector = new FPSCollector(activity);
        CopyMotionEvent move = new CopyMotionEvent(MotionEvent.ACTION_MOVE, 12f, 34f);

        collector.onTouch(activity, move, 0);
        collector.onDraw();
        // Over two seconds pass between the two draws; the asserts below require that this gap is
        // counted as neither a slow nor a frozen frame.
        Thread.sleep(2100);
        collector.onTouch(activity, move, 0);
        collector.onDraw();

        assertEquals(0, collector.slowFrameCount);
        assertEquals(0, collector.frozenFrameCount);
    }
}
