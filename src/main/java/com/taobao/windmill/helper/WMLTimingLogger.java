/*
 * Records named time splits and key/value properties for one measured flow, then reports them to
 * logcat or as a Markdown section appended to a file in the external cache directory. The
 * constructor fixes the start time. Each addSplit stores the milliseconds since the previous
 * split, or since construction for the first. dumpLog, dumpToFile and getTotalTime compute the
 * total since construction. Splits and properties are held in concurrent collections, so iterating
 * them during a dump does not throw when entries are added at the same time.
 */
package com.taobao.windmill.helper;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 微应用耗时日志工具类，记录耗时，调用者自行决定是否输出到何处，记录开始时间，调用addSplit方法即可统计
 */
public class WMLTimingLogger {
    /**
     * Used both as the logcat tag and as the heading of each file section.
     */
    private String TAG;
    private static final String DIR_NAME = "wml.timing.logger";
    private static final String FILE_NAME = "timing.log";
    private List<Pair<String, Long>> mLogList = new CopyOnWriteArrayList<>();
    private Map<String, String> mProperties = new ConcurrentHashMap<>();
    /**
     * Wall-clock start in milliseconds; every total is measured from here.
     */
    private long mInitTime = 0;
    /**
     * Time of the previous split; addSplit measures from it and then moves it forward.
     */
    private long mLastLogTime;
    /**
     * Total elapsed time, where 0 means not yet computed. dumpLog always recomputes it, while
     * dumpToFile and getTotalTime compute it only when it is 0 or less, so after the first of
     * those calls it stays fixed.
     */
    private long mEndTime = 0;
    /**
     * Only Log.ERROR makes log() print; with any other value dumpLog writes nothing.
     */
    private int mLogType;

    public WMLTimingLogger(int logType, String tag) {
        mLogType = logType;
        TAG = tag;
        mInitTime = System.currentTimeMillis();
        mLastLogTime = mInitTime;
    }

    private File getLoggerFilePath(Context context) {
        String wmlFileDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + DIR_NAME;
        File file = new File(wmlFileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = wmlFileDir + File.separator + FILE_NAME;
        return new File(filePath);
    }

    private void log(String info) {
        if (mLogType == Log.ERROR) {
            Log.e(TAG, info);
        }
    }

    private String writeString2LoggerFile(File file, String content) {
        BufferedOutputStream bo = null;
        try {
            // Opens in append mode, so every dump adds a new section after the earlier ones
            // instead of replacing the file.
            FileOutputStream fo = new FileOutputStream(file, true);
            bo = new BufferedOutputStream(fo);
            // Encoded with the platform default charset.
            byte[] bytes = content.getBytes();
            bo.write(bytes);
            bo.flush();
            bo.close();
        } catch (Exception e) {
            Log.e("WMLTimingLogger", "writeString2LocalFile", e);
        } finally {
            if (bo != null) {
                try {
                    bo.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The path is returned whether or not the write succeeded.
        return file.getAbsolutePath();
    }

    public void addProperties(String key, String value) {
        mProperties.put(key, value);
    }

    public void addProperties(Map<String, String> properties) {
        mProperties.putAll(properties);
    }

    public void addSplit(String key) {
        // Example: created at 1000 ms, addSplit("a") at 1250 stores ("a", 250), then addSplit("b")
        // at 1400 stores ("b", 150).
        long time = System.currentTimeMillis() - mLastLogTime;
        mLastLogTime = System.currentTimeMillis();
        mLogList.add(new Pair<String, Long>(key, time));
    }

    public void dumpLog() {
        try {
            // Recomputed on every call, so a later dumpLog reports a larger total than an earlier
            // one.
            mEndTime = System.currentTimeMillis() - mInitTime;
            log("WMLTimingLogger start");
            if (!mLogList.isEmpty()) {
                for (Pair<String, Long> pair : mLogList) {
                    log(pair.first + ":" + pair.second);
                }
            }
            log("WMLTimingLogger end:" + mEndTime);
        } catch (Exception e) {
            Log.e(TAG, "WMLTimingLogger dumpLog error", e);
        }
    }

    public void dumpToFile(Context context) {
        try {
            if (mEndTime <= 0) {
                mEndTime = System.currentTimeMillis() - mInitTime;
            }
            StringBuilder sb = new StringBuilder();
            // Builds one Markdown section: a heading with TAG, an optional properties table, an
            // optional split table and a total row.
            sb.append("## ")
                    .append(TAG)
                    .append(" \n \n");

            if (!mProperties.isEmpty()) {
                sb.append("### properties \n \n")
                        .append("| name | value | \n")
                        .append("|:-:|:-:| \n");
                for (String key : mProperties.keySet()) {
                    sb.append("| ")
                            .append(key)
                            .append(" | ")
                            .append(mProperties.get(key))
                            .append("| \n");
                }
                sb.append("\n");
            }

            if (!mLogList.isEmpty()) {
                sb.append("### log content \n \n")
                        .append("| name | cost(ms) | \n")
                        .append("|:-:|:-:| \n");
                for (Pair<String, Long> pair : mLogList) {
                    sb.append("| ")
                            .append(pair.first)
                            .append(" | ")
                            .append(pair.second)
                            .append("| \n");
                }
            }
            // The total row is appended even with no splits; it then follows the properties table
            // or heading without a split table header.
            sb.append("| total | ")
                    .append(mEndTime)
                    .append("| \n");

            sb.append("\n \n");
            File fileDest = getLoggerFilePath(context);
            // An existing file that cannot be written is only logged; a missing file is created by
            // the append write.
            if (fileDest.exists()) {
                if (fileDest.canWrite()) {
                    writeString2LoggerFile(fileDest, sb.toString());
                } else {
                    Log.e(TAG, "WMLTimingLogger dumpToFile error");
                }
            } else {
                writeString2LoggerFile(fileDest, sb.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "WMLTimingLogger dumpToFile error", e);
        }
    }

    public List<Pair<String, Long>> getLogList() {
        return mLogList;
    }

    public Map<String, String> getProperties() {
        return mProperties;
    }

    public long getTotalTime() {
        if (mEndTime <= 0) {
            mEndTime = System.currentTimeMillis() - mInitTime;
        }
        return mEndTime;
    }
}
