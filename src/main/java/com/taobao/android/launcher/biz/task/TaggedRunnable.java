/*
 * Contract for work that runs against the application with optional per-tag parameters.
 */
package com.taobao.android.launcher.biz.task;

import android.app.Application;

import com.taobao.accs.AccsException;

import java.util.HashMap;

public interface TaggedRunnable {
    void run(Application application, HashMap<String, Object> params) throws AccsException;
}
