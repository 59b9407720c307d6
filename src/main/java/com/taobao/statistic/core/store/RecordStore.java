/*
 * Keeps string keys mapped to JSON values in memory. They are loaded from one JSON object file
 * when the store is built and on each reload(), and commit() writes them back whole. Puts and
 * removes change only the memory map, so nothing reaches the file until commit(). Every method is
 * synchronized on the store.
 */
package com.taobao.statistic.core.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A key-value store in a JSON file: read by reload(), written by commit(). */
public class RecordStore {
    private final File file;
    private final HashMap<String, Object> values = new HashMap<>();

    public RecordStore(File file) {
        this.file = file;
        reload();
    }

    public synchronized void reload() {
        values.clear();
        if (!file.isFile()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The loop is needed because read may return fewer bytes than asked. It stops early if
            // the file ends sooner, and only the bytes actually read are parsed; a parse or read
            // error leaves the store empty.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized Map<String, Object> getAll() {
        return new HashMap<>(values);
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        // Any stored value comes back as its text, so a number put by putLong, or read back from
        // the file, yields its digits: 42 gives "42".
        return value == null ? null : String.valueOf(value);
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public synchronized void putLong(String key, long value) {
        values.put(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void commit() {
        // The file is replaced whole, after its folder is made if missing. A write error is only
        // printed, and the memory values stay as they were.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new JSONObject(values).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
