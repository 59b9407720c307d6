// Stand-in for the router SDK's entry (obfuscated; the maker's build of it is not served): its
// service lookup hands on to the app's ServiceLocator (null when no implementation is mapped), a
// route opens the app's link of its path.
package b.c.b.a.d;

import app.module.ServiceLocator;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 i() {
        return INSTANCE;
    }

    /** A route's path: the app's link of that path (lib.routing.base.api.launcher.Router's). */
    public lib.routing.base.api.launcher.Router.Postcard c(String path) {
        return lib.routing.base.api.launcher.Router.getInstance().to(path);
    }

    public <T> T o(Class<T> service) {
        return ServiceLocator.getInstance().getOrCreate(service);
    }
}
