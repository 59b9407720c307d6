// Stand-in for AndroidX core's object pool interface under the obfuscated name that the callers
// use (androidx.core.util.f_2): b() takes an instance out, or null; a(T) puts one back. It is
// AndroidX's Pools.Pool too, whose acquire and release are the same two calls.
package androidx.core.util;

public interface f_2<T> extends Pools.Pool<T> {
    T b();

    boolean a(T instance);

    @Override
    default T acquire() {
        return b();
    }

    @Override
    default boolean release(T instance) {
        return a(instance);
    }
}
