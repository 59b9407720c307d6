// Stand-in for the user-tracking SDK's multi-process manager: the adapter that the app sets.
package com.ut.mini.module.process;

import com.ut.mini.multiprocess.MultiUiProcessAdapter;

public class MultiProcessManager {
    private static volatile MultiUiProcessAdapter adapter;

    public static void setMultiProcessAdapter(MultiUiProcessAdapter multiProcessAdapter) {
        adapter = multiProcessAdapter;
    }

    public static MultiUiProcessAdapter getMultiProcessAdapter() {
        return adapter;
    }
}
