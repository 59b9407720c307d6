/*
 * Stand-in for the security SDK's entry, which installs its hooks of privacy-sensitive platform
 * calls at start. The app's calls already go through the SDK's replacement wrappers (see
 * aopsdk/replace), so here there is nothing more to install: init only keeps the application.
 */
package com.alibaba.wireless.security.aopsdk;

import android.app.Application;

public final class AopEntry {
    private static volatile Application application;

    private AopEntry() {
    }

    public static void init(Application app) {
        application = app;
    }
}
