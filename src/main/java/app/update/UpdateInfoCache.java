/*
 * Keeps one UpdateInfo in memory and mirrors it as JSON in mtl_update.json under the app's cache
 * directory. getInstance hands out a single shared object. getUpdateInfo loads the file lazily the
 * first time the memory copy is null. saveUpdateInfo and mergeUpdateInfo stamp lastUpdateTime and
 * rewrite the whole file, while setUpdateInfo changes only memory. clearCache empties both, so the
 * next read finds nothing.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.t.u.datasource.local.UpdateInfo;

import task.queue.AppContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;

public class UpdateInfoCache {
    public static UpdateInfoCache instance;
    public String cachePath;
    public SharedPreferences preferences;
    public UpdateInfo updateInfo;

    /**
     * Creates the file when it is missing, so cachePath names it from the start. A failed create
     * is only printed, and the path is still stored.
     */
    public UpdateInfoCache(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        File file = new File(context.getCacheDir().getPath(), "mtl_update.json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.cachePath = file.getAbsolutePath();
    }

    /**
     * Only the first call uses its context; a null context falls back to
     * AppContextHolder.appContext. Later calls return the same object whatever they pass.
     */
    public static UpdateInfoCache getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                context = AppContextHolder.appContext;
            }
            instance = new UpdateInfoCache(context);
        }
        return instance;
    }

    /**
     * The content comes first and the path second. FileOutputStream without append truncates, so
     * each call replaces the whole file; write errors are logged and swallowed.
     */
    public final void writeFile(String str, String str2) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(new File(str2)))) {
            outputStreamWriter.write(str);
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns "" for a missing file or for any failure, so callers treat "" as "nothing cached".
     */
    public final String readFile(String str) {
        try {
            File file = new File(str);
            if (!file.exists()) {
                return "";
            }
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                String readStream = readStream(fileInputStream);
                return readStream;
            }
        } catch (Throwable th) {
            Log.e("Exception", "File read failed: " + th.toString());
            return "";
        }
    }

    /**
     * Appends "\n" after every line, so "a\r\nb" comes back as "a\nb\n". Bytes are decoded with
     * the default charset.
     */
    public final String readStream(InputStream inputStream) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                bufferedReader.close();
                return sb.toString();
            }
            sb.append(readLine);
            sb.append("\n");
        }
    }

    /**
     * Stamps the caller's object itself. The file keeps its old content until saveUpdateInfo or
     * mergeUpdateInfo runs.
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        updateInfo.lastUpdateTime = System.currentTimeMillis();
    }

    public void saveUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        this.updateInfo.lastUpdateTime = System.currentTimeMillis();
        writeFile(JSON.toJSONString(this.updateInfo), this.cachePath);
    }

    /**
     * Null input or a null updateList is ignored. Otherwise new entries replace same-key entries
     * in the copy that getUpdateInfo gives (loading the file first) and "cmd" is dropped. The
     * result is then stamped and written.
     */
    public void mergeUpdateInfo(UpdateInfo updateInfo) {
        // Example: cached {a:1, cmd:x} merged with {a:3, b:2} gives {a:3, b:2}. The incoming a
        // wins and "cmd" is removed before writing.
        if (!(updateInfo == null || updateInfo.updateList == null)) {
            Map<String, UpdateInfo.UpdateData> updateList = updateInfo.updateList;
            UpdateInfo updateInfo2 = getUpdateInfo();
            if (updateInfo2 == null) {
                // With nothing cached, the incoming object itself becomes the cache, so the
                // removal of "cmd" below also changes the caller's map.
                this.updateInfo = updateInfo;
            } else {
                updateInfo2.updateList.putAll(updateList);
                // getUpdateInfo has just set this.updateInfo to updateInfo2, so the removal of
                // "cmd" and the time stamp act on the merged cached object.
                updateInfo = this.updateInfo;
            }
            updateInfo.updateList.remove("cmd");
            this.updateInfo.lastUpdateTime = System.currentTimeMillis();
            writeFile(JSON.toJSONString(this.updateInfo), this.cachePath);
        }
    }

    /**
     * A parse error is ignored and leaves the field null, so the next call reads the file again.
     * An empty file, as left by clearCache, also yields null.
     */
    public UpdateInfo getUpdateInfo() {
        if (this.updateInfo == null) {
            String readFile = readFile(this.cachePath);
            if (!TextUtils.isEmpty(readFile)) {
                try {
                    this.updateInfo = (UpdateInfo) JSON.parseObject(readFile, UpdateInfo.class);
                } catch (Throwable unused) {
                }
            }
        }
        return this.updateInfo;
    }

    public void clearCache() {
        this.updateInfo = null;
        // Writes "" instead of deleting the file; readFile then returns "" and getUpdateInfo
        // returns null.
        writeFile("", this.cachePath);
    }
}
