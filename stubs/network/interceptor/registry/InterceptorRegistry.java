// Stand-in for the network library's interceptor registry: the interceptors that the mock tool
// adds, in order; intercept asks each in turn for a response to a gateway request.
package network.interceptor.registry;

import g.a.u.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InterceptorRegistry {
    private static final List<b> INTERCEPTORS = new CopyOnWriteArrayList<>();

    private InterceptorRegistry() {
    }

    public static void add(b interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static b get(int index) {
        return INTERCEPTORS.get(index);
    }

    public static int size() {
        return INTERCEPTORS.size();
    }

    public static boolean remove(b interceptor) {
        return INTERCEPTORS.remove(interceptor);
    }

    /** The first answer of a registered interceptor to the request, or null. */
    public static String intercept(String api, String version, String data) {
        for (b interceptor : INTERCEPTORS) {
            String response = interceptor.intercept(api, version, data);
            if (response != null) {
                return response;
            }
        }
        return null;
    }
}
