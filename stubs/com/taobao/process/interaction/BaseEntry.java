// Stand-in for the maker's multi-process interaction SDK's entry, which no registry serves: it
// keeps the application that the processes' services are to be bound in; no other process is
// started under this host.
package com.taobao.process.interaction;

import android.app.Application;

public class BaseEntry {
    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
