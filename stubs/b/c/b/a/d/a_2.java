// Stand-in for the router SDK's entry (obfuscated; the maker's build of it is not served): its
// service lookup hands on to the app's ServiceLocator (null when no implementation is mapped).
package b.c.b.a.d;

import app.module.ServiceLocator;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 i() {
        return INSTANCE;
    }

    public <T> T o(Class<T> service) {
        return ServiceLocator.getInstance().getOrCreate(service);
    }
}
