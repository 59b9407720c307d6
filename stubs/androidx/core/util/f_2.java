// Stand-in for AndroidX core's object pool interface under the obfuscated name that the callers
// use (androidx.core.util.f_2): b() takes an instance out, or null; a(T) puts one back.
package androidx.core.util;

public interface f_2<T> {
    T b();

    boolean a(T instance);
}
