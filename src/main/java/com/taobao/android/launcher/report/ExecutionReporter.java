package com.taobao.android.launcher.report;

import android.content.Context;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

/**
 * Hands each finished stage's summary to the printer that the app set, if any.
 */
public class ExecutionReporter {
    public interface Printer {
        void onPrint(DAGStage<String, Void> stage, ExecutionSummary summary);
    }

    private static volatile Printer printer;

    public static void setPrinter(Printer p) {
        printer = p;
    }

    public static void reportDAGStage(Context context, DAGStage<String, Void> stage, ExecutionSummary summary) {
        Printer p = printer;
        if (p != null) {
            p.onPrint(stage, summary);
        }
    }
}
