package com.taobao.statistic.core;

import android.content.Context;

import com.taobao.statistic.core.store.RecordStore;

import java.io.File;

/**
 * The stores of one resource's statistics, in the config folder under the app's files: the
 * records waiting for upload and the upload's status.
 */
public class StatisticSession {
    private RecordStore recordStore;
    private RecordStore statusStore;

    public StatisticSession(Context context, String resourceIdentifier, String configPath) {
        File folder = new File(context.getFilesDir(), configPath);
        recordStore = new RecordStore(new File(folder, resourceIdentifier + ".records"));
        statusStore = new RecordStore(new File(folder, resourceIdentifier + ".status"));
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public RecordStore getStatusStore() {
        return statusStore;
    }

    public void release() {
        recordStore = null;
        statusStore = null;
    }
}
