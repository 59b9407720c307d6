package com.taobao.android.launcher.biz.task;

import android.content.Context;

import java.util.HashMap;

/**
 * The work of a periodic task, run by its WorkManager worker with the launcher's parameters for the
 * task's tag.
 */
public interface PeriodRunnable {

    void run(Context context, HashMap<String, Object> params);
}
