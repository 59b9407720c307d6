/*
 * Android service that accepts upload requests through start intents and runs at most one
 * UploadThread per instance. Each intent must carry the fileds and resourceIdentifier extras.
 * Optional extras switch logging and developer mode on, and override the timestamp and upload URLs
 * in UploadConfig. A process-wide table of locks keyed by resource identifier refuses a new start
 * for the same identifier within three minutes, unless the running thread releases its lock sooner
 * through releaseUploadLock. Refused or incomplete requests stop the service; an accepted one
 * leaves stopping to the thread.
 */
package com.taobao.statistic.module.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.taobao.statistic.UploadConfig;
import com.taobao.statistic.core.StatisticLog;
import com.taobao.statistic.core.StatisticSession;
import com.taobao.statistic.core.store.RecordStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.garnevio.android.utils.StringUtils;

public class Yolanda extends Service implements UploadListener {
    final private int maxThreads = 1;
    private UploadThread uploadThread = null;
    /**
     * Static, so locks outlive a single service instance within the process; each value holds the
     * time its lock was taken, which is compared against the 180000 ms window.
     */
    private static Hashtable<String, LockRecord> uploadLocks = new Hashtable<String, LockRecord>();
    /**
     * Set from the logSwitch extra and also read by UploadThread; it keeps its last value across
     * later intents that omit the extra.
     */
    boolean logEnabled = false;
    /**
     * Replaced with a prefix that names the resource identifier when that extra is non-empty.
     */
    String logTag = "TBSEngine:";
    /**
     * Lock key taken by the most recently started thread, formed as Lock_ plus the resource
     * identifier; releaseUploadLock removes that entry.
     */
    private String currentLockKey = null;

    public Yolanda() {
    }

    /**
     * Reloads the record store and returns every non-empty key in the map's iteration order; a
     * null session or store yields an empty list rather than null.
     */
    public static ArrayList loadPendingKeys(StatisticSession statisticSession) {
        ArrayList pendingKeys = new ArrayList();
        if (statisticSession == null) {
            return pendingKeys;
        }

        RecordStore recordStore = statisticSession.getRecordStore();
        if (recordStore == null) {
            return pendingKeys;
        }
        recordStore.reload();

        HashMap items = (HashMap) recordStore.getAll();
        if (items != null) {
            for (Map.Entry i : (Set<Map.Entry>) items.entrySet()) {
                String key = (String) i.getKey();
                if (!StringUtils.isEmpty(key)) {
                    pendingKeys.add(key);
                }
            }
        }

        return pendingKeys;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Every start request goes through handleIntent, which either starts an upload thread or
        // stops the service.
        handleIntent(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void handleIntent(Intent intent) {
        boolean isStart = false;

        // Both extras must be present; otherwise nothing is configured and the service stops.
        if ((intent != null) && (intent.hasExtra("fileds") && intent.hasExtra("resourceIdentifier"))) {
            if (intent.hasExtra("logSwitch")) {
                logEnabled = intent.getBooleanExtra("logSwitch", false);
            }
            if (intent.hasExtra("isDev")) {
                boolean isDev = intent.getBooleanExtra("isDev", false);
                // This method only switches developer mode on, never off, and the flag is static.
                if (isDev) {
                    StatisticLog.devMode = true;
                }
            }
            if (intent.hasExtra("timestampUrl")) {
                String time_url = intent.getStringExtra("timestampUrl");
                if (!StringUtils.isEmpty(time_url)) {
                    UploadConfig.setTimestampUrl(time_url);
                }
            }
            if (intent.hasExtra("uploadUrl")) {
                String upload_url = intent.getStringExtra("uploadUrl");
                if (!StringUtils.isEmpty(upload_url)) {
                    UploadConfig.setUploadUrl(upload_url);
                }
            }

            final String fileds = intent.getStringExtra("fileds");
            final String resourceIdentifier = intent.getStringExtra("resourceIdentifier");
            if (!StringUtils.isEmpty(resourceIdentifier)) {
                logTag = String.format("TBSEngine(%s):", resourceIdentifier);
            }
            if (logEnabled) {
                Log.i("BackgroundUpload", logTag + "ResourceIdentifier-->" + resourceIdentifier);
            }

            // An empty fileds value skips locking and stops the service.
            if (!StringUtils.isEmpty(fileds)) {
                String lockKey = "Lock_" + resourceIdentifier;

                synchronized (uploadLocks) {
                    if (uploadLocks.containsKey(lockKey)) {
                    	LockRecord lockRecord = uploadLocks.get(lockKey);
                        if (lockRecord != null) {
                            long now = System.currentTimeMillis();
                            // Example: a lock taken at time t refuses a request at t + 100000 ms;
                            // at t + 180000 ms or later the old lock is removed and a new thread
                            // may start.
                            if (now - lockRecord.getCreateTime() < 180000) {//180s
                                isStart = false;
                            } else {
                                if (now - lockRecord.getCreateTime() >= 180000) {
                                    uploadLocks.remove(lockKey);
                                }
                                isStart = true;
                            }
                        } else {
                            isStart = true;
                        }
                    } else {
                        isStart = true;
                    }

                    if (isStart) {
                        if (logEnabled) {
                            Log.i("BackgroundUpload", logTag + "StartUploadThread");
                        }
                        // If the previous thread is still alive, return without taking a lock and
                        // without stopping the service; that thread stops the service itself when
                        // it finishes.
                        if (uploadThread != null && uploadThread.isAlive()) {
                            if (logEnabled) {
                                Log.i("BackgroundUpload", logTag + "An upload thread is still running.");
                            }
                            return;
                        }
                        currentLockKey = lockKey;
                        // The lock is stored inside the synchronized block before the thread
                        // starts, so a concurrent request for the same identifier sees it.
                        LockRecord lockRecord = new LockRecord("", System.currentTimeMillis());
                        uploadLocks.put(lockKey, lockRecord);

                        uploadThread = new UploadThread(Yolanda.this, fileds, resourceIdentifier);
                        uploadThread.setListener(this);
                        // As a daemon, the thread does not keep the process alive on its own.
                        uploadThread.setDaemon(true);
                        uploadThread.start();
                        // Returning skips finishService below; the thread calls it after its run
                        // completes.
                        return;
                    } else {
                        if (logEnabled) {
                            Log.i("BackgroundUpload", logTag + "Within three minutes,you can not start the background service multiple times for the same resource identification upload.");
                        }
                    }
                }
            }
        }

        finishService();
    }

    final void finishService() {
        if (logEnabled) {
            Log.i("BackgroundUpload", logTag + "StopSelf");
        }
        // stopSelf with no start id stops the service even if newer start requests have arrived.
        stopSelf();
    }

    @Override
    public void releaseUploadLock() {
        // Called by UploadThread at the end of its run; it removes only the key recorded by the
        // latest start, and does nothing if no thread was ever started.
        if (!StringUtils.isEmpty(currentLockKey)) {
            if (uploadLocks.containsKey(currentLockKey)) {
                uploadLocks.remove(currentLockKey);
                if (logEnabled) {
                    Log.i("BackgroundUpload", logTag + "Remove Background Upload Lock:" + currentLockKey);
                }
            }
        }
    }
}
