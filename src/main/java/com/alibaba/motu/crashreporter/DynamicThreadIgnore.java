/*
 * Drops an uncaught exception only when ProcessHelper reports that the current context is not the
 * main thread and the thread t has a blank name. isMainThread takes no argument, so it never looks
 * at t. If any check throws, the method returns false.
 */
package com.alibaba.motu.crashreporter;

import com.bralelix.service.utils.ProcessHelper;
import com.bralelix.service.utils.StringUtils;
import com.taobao.android.tcrash.core.ignores.UncaughtExceptionIgnore;

public class DynamicThreadIgnore implements UncaughtExceptionIgnore {

    @Override
    public boolean uncaughtExceptionIgnore(Thread t, Throwable e) {
        boolean ignore = false;
        try {
            if (!ProcessHelper.isMainThread()) {
                if (StringUtils.isBlank(t.getName())) {
                    ignore = true;
                }
            }
        } catch (Throwable err) {

        }
        return ignore;
    }

    @Override
    public String getName() {
        return "DynamicNonSystemThreadIgnore";
    }
}
