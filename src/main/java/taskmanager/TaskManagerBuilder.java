/*
 * Collects pool settings in a fresh PoolConfig through chained setters, each returning this. build
 * passes that config to a new TaskManager, whose construction starts the worker thread and the
 * pools at once.
 */
package taskmanager;

import app.log2.StatsReporter;

public final class TaskManagerBuilder {

    public PoolConfig config;

    public TaskManagerBuilder() {
        StatsReporter.recordHit(TaskManagerBuilder.class.getSimpleName());
        config = new PoolConfig();
    }

    public TaskSubmitter build() {
        // Each call builds a separate manager, but every manager shares this one config object.
        return new TaskManager(config);
    }

    public TaskManagerBuilder setCorePoolSize(int coreSize) {
        config.corePoolSize = coreSize;
        return this;
    }

    public TaskManagerBuilder setThreadPriority(int pri) {
        config.threadPriority = pri;
        return this;
    }

    public TaskManagerBuilder setMaxPoolSize(int maxSize) {
        config.maxPoolSize = maxSize;
        return this;
    }

    public TaskManagerBuilder setKeepAliveTime(long time) {
        config.keepAliveTime = time;
        return this;
    }

    public TaskManagerBuilder disableFifo() {
        config.fifoEnabled = false;
        return this;
    }


    public TaskManagerBuilder enableMinorPool() {
        config.enableMinorPool = true;
        return this;
    }
}
