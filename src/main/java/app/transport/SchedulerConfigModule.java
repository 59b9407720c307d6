/*
 * Dagger module that binds SchedulerConfig to the result of SchedulerConfig.f called with the
 * wall-time clock.
 */
package app.transport;

import com.google.android.datatransport.runtime.dagger.Module;
import com.google.android.datatransport.runtime.dagger.Provides;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.WallTime;

import time.Clock;

@Module
public abstract class SchedulerConfigModule {
    @Provides
    public static SchedulerConfig provideSchedulerConfig(@WallTime Clock clock) {
        return SchedulerConfig.f(clock);
    }
}
