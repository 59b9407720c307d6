/*
 * Decides whether an uncaught exception should be dropped, judging only by the thread that threw
 * it. The checks run in order: a blank name, an exact name from ignoredThreadNames, any regex in
 * ignoredThreadPatterns, and last the daemon flag; once one check hits, the later checks are
 * skipped. Both lists are public, mutable and static, so rules added at runtime apply to later
 * calls.
 */
package com.alibaba.motu.crashreporter;

import com.bralelix.service.utils.StringUtils;
import com.taobao.android.tcrash.core.ignores.UncaughtExceptionIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 默认的 过滤一些非系统默认子线程。 这些子线程crash不上报。
 */
public class DefaultThreadIgnore implements UncaughtExceptionIgnore {

    public static String javaThreadPattern = "Thread-\\d+";

    public static String priorityAsyncTaskPattern = "PriorityAsyncTask #\\d+";

    public static String busiThreadPoolPattern = "busi_threadpool-\\d+";

    public static String poolThreadPattern = "pool-\\d+-thread-\\d+";

    public static String asyncTaskPattern = "AsyncTask #\\d+";

    public static String priorityThreadPoolPattern = "priority-thread-pool-\\d+";

    /**
     * Holds regex sources that are compiled on every call. Each pattern is tried inside its own
     * try, so an invalid regex is skipped without stopping the patterns after it.
     */
    public static List<String> ignoredThreadPatterns = new ArrayList<String>();

    public static List<String> ignoredThreadNames = new ArrayList<String>();

    static {
        ignoredThreadNames.add("firebase-iid-executor");

        ignoredThreadPatterns.add(javaThreadPattern);
        ignoredThreadPatterns.add(priorityAsyncTaskPattern);
        ignoredThreadPatterns.add(busiThreadPoolPattern);
        ignoredThreadPatterns.add(poolThreadPattern);
        ignoredThreadPatterns.add(asyncTaskPattern);
        ignoredThreadPatterns.add(priorityThreadPoolPattern);

    }

    @Override
    public boolean uncaughtExceptionIgnore(Thread t, Throwable e) {
        boolean ignore = false;
        try {
            final String threadName = t.getName();
            if (StringUtils.isBlank(threadName)) {
                ignore = true;
            }

            // 如果明确指定了线程名称为firebase-iid-executor，就无条件不会上报。
            if (ignoredThreadNames.contains(threadName)) {
                ignore = true;
            }
            // 符合如下模式的线程名称，则默认过滤。
            if (!ignore) {
                for (int i = 0; i < ignoredThreadPatterns.size(); i++) {
                    try {
                        String pattern = ignoredThreadPatterns.get(i);
                        if (!ignore) {
                            // find() counts a match anywhere in the name, not only a full-name
                            // match. For example, "MyThread-3" is caught by "Thread-\\d+".
                            ignore = Pattern.compile(pattern).matcher(threadName).find();
                        }
                    } catch (Throwable exp) {
                    }
                }
            }
            if (!ignore) {
                // A daemon thread is ignored only when none of the name rules matched.
                ignore = t.isDaemon();
            }
        } catch (Throwable exception) {
        }
        return ignore;
    }

    @Override
    public String getName() {
        return "DefaultNonSystemThreadIgnore";
    }
}
