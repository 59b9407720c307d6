// Stand-in for AndroidX core's synchronized object pool (Pools.SynchronizedPool) under the
// obfuscated name that the callers use (androidx.core.util.h_2): a stack of at most maxPoolSize
// free instances. Unlike AndroidX's pool, which throws IllegalStateException, it answers false to
// the release of an instance that is already in the pool.
package androidx.core.util;

public class h_2<T> implements Pools.Pool<T> {
    private final Object lock = new Object();
    private final Object[] pool;
    private int size;

    public h_2(int maxPoolSize) {
        pool = new Object[maxPoolSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        synchronized (lock) {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return false;
                }
            }
            if (size < pool.length) {
                pool[size++] = instance;
                return true;
            }
            return false;
        }
    }
}
