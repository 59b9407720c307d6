/*
 * Groups three persistence helpers: a serializable Null placeholder that stays a single instance,
 * a way to store a list of strings in shared preferences as a JSON array, and a way to write one
 * object to a file with Java serialization. writeObject prints errors instead of throwing them, so
 * callers cannot tell whether the write succeeded.
 */
package com.global.seller.center.middleware.kit.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import app.runtime.global.AppGlobals;

public class ObjectUtils {

    public static class Null implements Serializable {
        private static final long serialVersionUID = 7092611880189329093L;

        /**
         * Deserialization returns the shared nullInstance instead of a fresh copy, so identity
         * checks against nullInstance still hold after a round trip.
         */
        private Object readResolve() {
            return nullInstance;
        }
    }

    public final static Null nullInstance = new Null();

    /** Keeps a list of texts in the named preferences under the key, as a JSON array. */
    public static void saveList(String prefName, String key, List<String> list) {
        // apply commits the edit asynchronously, so the call returns before the value reaches
        // disk.
        AppGlobals.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public static void writeObject(String path, String name, Object object) {
        // An empty path or name returns without touching the file system.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name))
            return;
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        File dataFile = null;
        try {
            dataFile = new File(path, name);
            // mkdirs creates the target path itself as a directory, along with its parents. The
            // delete that follows removes that empty directory, or an old file if one already
            // existed, leaving the parents ready for the new file.
            dataFile.mkdirs();
            if (dataFile.exists()) {
                dataFile.delete();
            }
            fos = new FileOutputStream(dataFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            // Closing here and again in finally lets the finally block cover the error paths; any
            // exceptions from those second closes are ignored.
            oos.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Remove a partly written file so it is not read back as a stored object.
            dataFile.delete();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
