package com.taobao.windmill.bundle.container.launcher;

/** Hears a launcher job's failure: the job's name, the launch's context and the error. */
public interface LauncherErrorListener {
    void onError(String state, LauncherContext ctx, LauncherError error);
}
