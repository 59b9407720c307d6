/*
 * Dagger factory producing SchedulerConfig. get takes a Clock from its provider and routes it
 * through SchedulerConfigModule.provideSchedulerConfig.
 */
package app.transport;

import inject.Provider2;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import time.Clock;

public final class SchedulerConfigFactory implements Factory<SchedulerConfig> {
    public final Provider2<Clock> clockProvider;

    public SchedulerConfigFactory(Provider2<Clock> provider) {
        this.clockProvider = provider;
    }

    public static SchedulerConfig provideSchedulerConfig(Clock clock) {
        // A null result from the module fails here with this message instead of being handed to
        // consumers.
        return Preconditions.checkNotNull(SchedulerConfigModule.provideSchedulerConfig(clock), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SchedulerConfigFactory create(Provider2<Clock> provider) {
        return new SchedulerConfigFactory(provider);
    }

    @Override
    public SchedulerConfig get() {
        return provideSchedulerConfig(this.clockProvider.get());
    }
}
