package com.taobao.windmill.bundle.container.launcher;

/** Hears a launcher job: the end of its run, and the events that it reports on the way. */
public interface LauncherJobListener {
    void afterJob(LauncherContext ctx);

    void update(String event, LauncherContext ctx);
}
