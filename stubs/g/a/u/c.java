// Stand-in for the network library's interceptor manager (obfuscated g.a.u.c): a add, b get by
// index, c count. It is the same list as network.interceptor.registry.InterceptorRegistry.
package g.a.u;

import network.interceptor.registry.InterceptorRegistry;

public final class c {
    private c() {
    }

    public static void a(b interceptor) {
        InterceptorRegistry.add(interceptor);
    }

    public static b b(int index) {
        return InterceptorRegistry.get(index);
    }

    public static int c() {
        return InterceptorRegistry.size();
    }
}
