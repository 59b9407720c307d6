// Stand-in for the file-cache SDK's adapter start-up: it keeps the application that the caches
// belong to; the caches themselves (com.taobao.alivfssdk.cache) are made on first use.
package com.taobao.alivfsadapter;

import android.app.Application;

import java.util.HashMap;

public class InitAVFS {
    private static volatile Application application;

    public void init(Application app, HashMap<String, Object> params) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
