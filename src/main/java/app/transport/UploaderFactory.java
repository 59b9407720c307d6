/*
 * Dagger factory producing Uploader. On every call, get asks each of its four providers for a
 * value and passes them to UploaderModule.provideUploader, which is wrapped in a non-null check.
 * create is a static shortcut to the constructor, and provideUploader can be called directly with
 * dependencies that are already resolved.
 */
package app.transport;

import android.content.Context;

import inject.Provider2;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import upload.Uploader;

import persistence.EventStore;

import time.Clock;

public final class UploaderFactory implements Factory<Uploader> {
    public final Provider2<Context> contextProvider;
    public final Provider2<EventStore> eventStoreProvider;
    public final Provider2<SchedulerConfig> configProvider;
    public final Provider2<Clock> clockProvider;

    public UploaderFactory(Provider2<Context> contextProvider, Provider2<EventStore> eventStoreProvider, Provider2<SchedulerConfig> configProvider, Provider2<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    public static UploaderFactory create(Provider2<Context> contextProvider, Provider2<EventStore> eventStoreProvider, Provider2<SchedulerConfig> configProvider, Provider2<Clock> clockProvider) {
        return new UploaderFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
    }

    public static Uploader provideUploader(Context context, EventStore eventStore, SchedulerConfig schedulerConfig, Clock clock) {
        // A null result from the module fails here with this message rather than being returned.
        return Preconditions.checkNotNull(UploaderModule.provideUploader(context, eventStore, schedulerConfig, clock), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Uploader get() {
        // Each call resolves the context, store, config and clock again, so repeated calls yield
        // separately built uploaders.
        return provideUploader(this.contextProvider.get(), this.eventStoreProvider.get(), this.configProvider.get(), this.clockProvider.get());
    }
}
