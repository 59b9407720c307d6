package com.bralelix.component.monitor.launch;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A launch whose start times the launch monitor recorded (its switch off): the first page's
 * processor takes the launch cost from the app's start to the monitor's.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherProcessorTest {

    @Test
    public void theLaunchCostIsTheTimeFromTheAppsStartToTheMonitorsStart() {
        AppLauncherMonitor.INSTANCE.install(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).get();
        AppLauncherProcessor processor = new AppLauncherProcessor(0);

        processor.recordActivityCreated(page, page.getIntent());

        long cost = processor.getLaunchCost();
        assertTrue("launch cost " + cost, cost >= 0 && cost < 60_000);
    }
}
