/*
 * Holds what a scheduler runs, set once through Builder: the three collaborators are required
 * constructor arguments and bizSwitch is optional. build copies the builder's fields into a new
 * Configuration whose fields are final, so later builder calls do not affect it.
 */
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;

/**
 * What a launch scheduler runs: the tasks by id (provider), how each is wrapped (factory), and the
 * generator that fills each stage with task ids.
 */
public class Configuration {
    /**
     * May be null; LaunchScheduler then runs each provided task as it is instead of wrapping it.
     */
    public final TaskFactory<String, Void> taskFactory;
    public final TaskProvider<String, Void> taskProvider;
    public final Generator<String> generator;
    /**
     * Null unless bizSwitch(...) was called before build.
     */
    public final String bizSwitch;

    private Configuration(Builder builder) {
        this.taskFactory = builder.taskFactory;
        this.taskProvider = builder.taskProvider;
        this.generator = builder.generator;
        this.bizSwitch = builder.bizSwitch;
    }

    public static class Builder {
        private final TaskFactory<String, Void> taskFactory;
        private final TaskProvider<String, Void> taskProvider;
        private final Generator<String> generator;
        private String bizSwitch;

        public Builder(TaskFactory<String, Void> taskFactory, TaskProvider<String, Void> taskProvider,
                       Generator<String> generator) {
            this.taskFactory = taskFactory;
            this.taskProvider = taskProvider;
            this.generator = generator;
        }

        public Builder bizSwitch(String bizSwitch) {
            this.bizSwitch = bizSwitch;
            return this;
        }

        /**
         * Each call makes a new Configuration that shares the same provider, factory and generator
         * objects.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
