// Stand-in for the file-cache SDK's entry: one cache a module name, in a folder of that name under
// the app's cache dir (none before the SDK's start-up has given the application).
package com.taobao.alivfssdk.cache;

import android.app.Application;

import com.taobao.alivfsadapter.InitAVFS;

import java.io.File;

public class AVFSCacheManager {
    private static final AVFSCacheManager instance = new AVFSCacheManager();

    public static AVFSCacheManager getInstance() {
        return instance;
    }

    public AVFSCache cacheForModule(String module) {
        Application app = InitAVFS.getApplication();
        if (module == null || app == null) return null;
        return new AVFSCache(new File(new File(app.getCacheDir(), "avfs"), module));
    }
}
