/*
 * Dagger-style factory for DefaultScheduler that holds one Provider2 per constructor dependency.
 * get pulls a value from each provider and passes them through newInstance to the constructor, so
 * every get call builds a new scheduler. create is a static shortcut to the constructor.
 */
package app.transport;

import inject.Provider2;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import backends.BackendRegistry;

import upload.Uploader;

import persistence.EventStore;

import threading.MainThreadRunner;

public final class DefaultSchedulerFactory implements Factory<DefaultScheduler> {
    /**
     * The providers are queried only inside get, once each per call.
     */
    public final Provider2<Executor> executorProvider;
    public final Provider2<BackendRegistry> backendRegistryProvider;
    public final Provider2<Uploader> uploaderProvider;
    public final Provider2<EventStore> eventStoreProvider;
    public final Provider2<MainThreadRunner> guardProvider;

    public DefaultSchedulerFactory(Provider2<Executor> executorProvider, Provider2<BackendRegistry> backendRegistryProvider, Provider2<Uploader> uploaderProvider, Provider2<EventStore> eventStoreProvider, Provider2<MainThreadRunner> guardProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.uploaderProvider = uploaderProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.guardProvider = guardProvider;
    }

    public static DefaultSchedulerFactory create(Provider2<Executor> executorProvider, Provider2<BackendRegistry> backendRegistryProvider, Provider2<Uploader> uploaderProvider, Provider2<EventStore> eventStoreProvider, Provider2<MainThreadRunner> guardProvider) {
        return new DefaultSchedulerFactory(executorProvider, backendRegistryProvider, uploaderProvider, eventStoreProvider, guardProvider);
    }

    /**
     * Builds a scheduler directly from already resolved dependencies, bypassing the providers.
     */
    public static DefaultScheduler newInstance(Executor executor, BackendRegistry backendRegistry, Uploader uploader, EventStore eventStore, MainThreadRunner mainThreadRunner) {
        return new DefaultScheduler(executor, backendRegistry, uploader, eventStore, mainThreadRunner);
    }

    @Override
    public DefaultScheduler get() {
        // The arguments follow constructor order: executor, registry, uploader, store, runner.
        return newInstance(this.executorProvider.get(), this.backendRegistryProvider.get(), this.uploaderProvider.get(), this.eventStoreProvider.get(), this.guardProvider.get());
    }
}
