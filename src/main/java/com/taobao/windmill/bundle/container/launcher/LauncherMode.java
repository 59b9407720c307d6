package com.taobao.windmill.bundle.container.launcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the launcher runs a job's execute: on which thread, and the tag, description and timing
 * split that it logs for it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LauncherMode {
    AbsLauncherJob.ThreadType thread() default AbsLauncherJob.ThreadType.Launcher;

    String tag() default "";

    String desc() default "";

    String track() default "";
}
