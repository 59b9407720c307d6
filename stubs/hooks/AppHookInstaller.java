// Stand-in for the maker's runtime hook installer, which no registry serves: in the shipped app it
// patches the system services that an application or an activity reaches through its context.
// Under this host there is nothing to patch, so installing leaves the context as it is.
package hooks;

import android.content.Context;

public final class AppHookInstaller {
    private AppHookInstaller() {
    }

    public static void install(Context context) {
    }
}
