/*
 * Builds one JSON record per upload from its size, cost, total and its success and foreground
 * flags. saveRecords appends such records to a JSON array kept as text under one key of a
 * RecordStore.
 */
package com.taobao.statistic.module.stats;

import com.taobao.statistic.core.store.RecordStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The statistics of the uploads themselves, kept in the status store under "uploadStats". */
public class UploadStats {
    private static final String KEY = "uploadStats";

    public static JSONObject createRecord(int size, long cost, long total, boolean success, boolean foreground) {
        JSONObject record = new JSONObject();
        try {
            record.put("size", size);
            record.put("cost", cost);
            record.put("total", total);
            record.put("success", success);
            record.put("foreground", foreground);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    public static void saveRecords(RecordStore store, JSONArray records) {
        // Null or empty input leaves the store untouched.
        if (records == null || records.length() == 0) {
            return;
        }
        JSONArray all;
        try {
            String saved = store.getString(KEY);
            all = saved == null ? new JSONArray() : new JSONArray(saved);
        } catch (JSONException e) {
            // Saved text that is not a JSON array is dropped, and the new records start a fresh
            // array.
            all = new JSONArray();
        }
        for (int i = 0; i < records.length(); i++) {
            all.put(records.opt(i));
        }
        // Only the store's memory map changes; the caller must commit the store to keep it. For
        // example, one saved record plus two new ones store an array of three.
        store.putString(KEY, all.toString());
    }
}
