package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.core.util.h_2;

import java.util.ArrayList;
import java.util.List;

/** Provides factory methods to create instances of {@link Pools.Pool}. */
final public class FactoryPools {

    /**
     * One shared untyped instance. getNoOpResetter casts it to any type, which holds because reset
     * touches nothing.
     */
    public static final Resetter<Object> noOpResetter =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // do nothing
                }
            };

    /**
     * Wraps the given {@link Pools.Pool} so that it creates instances with the factory and
     * resets nothing on release.
     *
     * @param factory Used to allocate new instances.
     * @param <T>     The type of object in the pool.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        // Poolable types get their tracker flag updated by SynchronizedPool. List pools use
        // wrapPool directly because lists are not Poolable.
        return wrapPool(pool, factory, FactoryPools.<T>getNoOpResetter());
    }

    /**
     * Wraps the given {@link Pools.Pool} with a factory for new instances and a resetter for
     * released ones.
     *
     * @param factory Used to allocate new instances.
     * @param <T>     The type of object in the pool.
     */
    @NonNull
    public static <T> Pools.Pool<T> wrapPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new SynchronizedPool<>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Resetter<T> getNoOpResetter() {
        //noinspection unchecked
        return (Resetter<T>) noOpResetter;
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createBoundedPool(
            int maxPoolSize, @NonNull Factory<T> factory) {
        // The factory supplies a new instance whenever the bounded pool has none to give.
        return createPool(new h_2<T>(maxPoolSize), factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Keeps at most 20 released lists.
        return createListPool(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        // Lists are cleared on release, so a list acquired here starts empty whether it is new or
        // reused.
        return wrapPool(new h_2<List<T>>(maxPoolSize),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                }, new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /** An object that exposes a {@link UsageTracker} for the pool to update. */
    public interface Poolable {
        /** Returns the {@link UsageTracker} that the pool updates on acquire and release. */
        @NonNull
        UsageTracker getTracker();
    }

    /** {@link FactoryPools.Resetter} to make sure the instances to have been back to clean state */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    /** Allocates new instances to be added to a {@link Pools.Pool}. */
    public interface Factory<T> {
        T create();
    }

    /**
     * Wraps a {@link Pools.Pool}, creating instances with the factory when the pool is empty and
     * resetting them on release.
     */
    public static final class SynchronizedPool<T> implements Pools.Pool<T> {
        /**
         * This wrapper adds no locking of its own. Any thread safety comes from the wrapped pool.
         */
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public SynchronizedPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                         @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool falls back to the factory, so acquire returns null only if the factory
            // does.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    new StringBuilder().append("Created new ").append(result.getClass());
                }
            }

            // The flag is cleared on acquire, so throwIfReleased passes until the next release.
            if (result instanceof Poolable) {
                ((Poolable) result).getTracker().setInUse(false);
            }

            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getTracker().setInUse(true);
            }

            // The instance is reset even if the wrapped pool then rejects it. The result is the
            // wrapped pool's.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
