package com.taobao.statistic.module.packager;

import com.taobao.statistic.core.StatisticSession;
import com.taobao.statistic.core.store.RecordStore;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Packs the waiting records of a session, as a JSON array, for one upload. */
public class RecordPackager {
    private static final int MAX_RECORDS = 100;
    private final StatisticSession session;

    public RecordPackager(StatisticSession session) {
        this.session = session;
    }

    /** The package of the given keys' records (at most 100), or null when none is left. */
    public RecordPackage createPackage(List keys) {
        RecordStore store = session.getRecordStore();
        if (store == null || keys == null) {
            return null;
        }
        List<String> packed = new ArrayList<>();
        JSONArray records = new JSONArray();
        for (Object key : keys) {
            String record = store.getString((String) key);
            if (record != null) {
                packed.add((String) key);
                records.put(record);
                if (packed.size() == MAX_RECORDS) {
                    break;
                }
            }
        }
        if (packed.isEmpty()) {
            return null;
        }
        return new RecordPackage(packed, records.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void releasePackage(RecordPackage recordPackage) {
        if (recordPackage != null) {
            recordPackage.release();
        }
    }
}
