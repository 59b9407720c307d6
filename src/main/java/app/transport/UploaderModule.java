/*
 * Dagger module that binds Uploader to a JobUploader built from the context, event store and
 * scheduler config.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.Module;
import com.google.android.datatransport.runtime.dagger.Provides;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Monotonic;

import upload.JobUploader;
import upload.Uploader;

import persistence.EventStore;

import time.Clock;

@Module
public abstract class UploaderModule {
    /**
     * Every resolution through this method constructs a separate JobUploader.
     */
    @Provides
    public static Uploader provideUploader(Context context, EventStore eventStore, SchedulerConfig schedulerConfig, @Monotonic Clock clock) {
        return new JobUploader(context, eventStore, schedulerConfig);
    }
}
