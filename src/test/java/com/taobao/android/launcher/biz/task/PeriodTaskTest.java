/*
 * Checks how a PeriodTask subclass is scheduled on WorkManager. SyncOrdersTask fixes its
 * constraints and a six-hour interval, and does nothing when run. The test initializes WorkManager
 * with the app's configuration and executes two tasks under the same tag. It then reads the unique
 * work stored under that tag and its WorkSpec. From these it checks the state, the interval, the
 * network, charging and battery constraints, and the class name and tag in the input data. The
 * delegate is cleared before initializing and after the test, because initialize fails if an
 * instance already exists.
 */
package com.taobao.android.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.bralelix.app.optimize.startup.tasks.InitWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A launcher periodic task on WorkManager as the start sets it up: one unique periodic work under its tag, kept on a second run, with its constraints. */
@RunWith(RobolectricTestRunner.class)
public class PeriodTaskTest {

    public static class SyncOrdersTask extends PeriodTask {
        public SyncOrdersTask(String tag) {
            super(tag);
        }

        @Override
        public Constraints buildConstraints() {
            // The boolean arguments are positional; this set is checked below to require charging
            // and a battery that is not low.
            return new Constraints(Constraints.NetworkType.UNMETERED, true, false, true, false);
        }

        @Override
        public long getRepeatInterval() {
            return 6;
        }

        @Override
        public TimeUnit getRepeatIntervalTimeUnit() {
            return TimeUnit.HOURS;
        }

        @Override
        public void run(Context context, HashMap<String, Object> params) {
        }
    }

    @After
    public void dropWorkManager() {
        // Clears the WorkManager singleton so the next test's initialize does not meet an existing
        // instance.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theTaskIsOneUniquePeriodicWorkWithItsConstraints() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing here also covers an instance left behind by any earlier test.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, InitWorkManager.getConfiguration());

        new SyncOrdersTask("syncOrders").execute();
        // Executes again under the same tag; the single entry found below is what this second run
        // is checked against.
        new SyncOrdersTask("syncOrders").execute();

        // The timeout keeps a query that never completes from hanging the test.
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("syncOrders").get(5, TimeUnit.SECONDS);
        assertEquals(1, works.size());
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
        // The id links the WorkInfo to its WorkSpec row in WorkManager's database.
        String id = works.get(0).getId().toString();
        // The database is read off the main thread, as WorkManager itself does.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(
                () -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id)).get(5, TimeUnit.SECONDS);
        assertTrue(spec.isPeriodic());
        // 6 hours gives 6 × 3,600,000 = 21,600,000 ms, the value stored as the interval.
        assertEquals(TimeUnit.HOURS.toMillis(6), spec.intervalDuration);
        assertEquals(NetworkType.UNMETERED, spec.constraints.getRequiredNetworkType());
        assertTrue(spec.constraints.requiresCharging());
        assertTrue(spec.constraints.requiresBatteryNotLow());
        // The input data carries the task's class name and tag under these keys.
        assertEquals(SyncOrdersTask.class.getName(), spec.input.getString("key_class_name"));
        assertEquals("syncOrders", spec.input.getString("key_tag"));
    }
}
