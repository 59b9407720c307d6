/*
 * Runs one background upload session. The thread repeatedly builds a package from the pending
 * record keys and sends its bytes with PayloadEncoder.upload. When ResponseValidator accepts the
 * response, it deletes the sent keys from the record store and moves on to the next package.
 * Failed or empty attempts wait with a doubling delay, and the session ends when no package is
 * produced, when the backoff runs out or when a minute has passed. Statistics for each attempt are
 * gathered in memory and written to the status store at the end; then the owning service's upload
 * lock is released and the service is stopped.
 */
package com.taobao.statistic.module.data;

import android.util.Log;

import com.taobao.statistic.core.StatisticLog;
import com.taobao.statistic.core.StatisticSession;
import com.taobao.statistic.core.store.RecordStore;
import com.taobao.statistic.module.packager.RecordPackage;
import com.taobao.statistic.module.packager.RecordPackager;
import com.taobao.statistic.module.stats.UploadStats;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.taobao.statistic.net.response.ResponseValidator;

class UploadThread extends Thread {
    /**
     * Service that started the thread; it supplies the package name and the logging switch and
     * tag, and it is stopped when run finishes.
     */
    final Yolanda owner;
    /**
     * Wait in milliseconds before the next attempt after a failed or empty one; it doubles after
     * each wait, so the waits are 1000, 2000 and then 4000 before run gives up.
     */
    private int retryDelay = 1000;
    private String uploadFields = "";
    private RecordPackager recordPackager = null;
    private StatisticSession statisticSession = null;
    private UploadListener listener = null;

    /**
     * Builds the session from the relative path .UTSystemConfig followed by the owner's package
     * name, then builds the packager on that session; the fields string is passed unchanged to
     * every upload.
     */
    public UploadThread(Yolanda yolanda, String fileds, String resourceIdentifier) {
        owner = yolanda;
        uploadFields = fileds;
        String configPath = ".UTSystemConfig" + File.separator + owner.getPackageName();
        statisticSession = new StatisticSession(yolanda, resourceIdentifier, configPath);
        recordPackager = new RecordPackager(statisticSession);
    }

    /**
     * Listener whose releaseUploadLock is called once at the end of run, so set it before start.
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONArray uploadObjects = new JSONArray();
        byte[] httpData = null;
        RecordPackage recordPackage = null;

        long startUploadThreadTime = System.currentTimeMillis();
        long baseTimeStamp = System.currentTimeMillis();
        RecordStore recordStore = null;
        int lastStatus = -1;// 1 有发送成功 0 最近时间内都没有发送成功 -1 刚开始尝试还没有上传过
        List cache = null;
        recordStore = statisticSession.getRecordStore();

        // baseTimeStamp is never reset, so the loop is bounded by one minute from when run began;
        // a successful upload continues without sleeping, so several packages can be sent back to
        // back.
        while (((System.currentTimeMillis() - baseTimeStamp) <= 60000) && (recordPackager != null)) {
            ArrayList pendingKeys = null;
            // A package is built only when none is held, so after a failure the same package, with
            // the same keys and data, is retried on the next pass.
            if (recordPackage == null) {
                pendingKeys = Yolanda.loadPendingKeys(statisticSession);
                recordPackage = recordPackager.createPackage(pendingKeys);
            }
            // A null package ends the session at once, without any sleep.
            if (recordPackage == null)
                break;
            long start = System.currentTimeMillis();
            httpData = recordPackage.getData();
            // Empty data or an empty response goes straight to the sleep and backoff below, like a
            // failure, but records no statistic.
            if ((httpData != null) && (httpData.length > 0)) {
                if (owner.logEnabled) {
                    Log.i("BackgroundUpload", owner.logTag + "UploadSize-->" + httpData.length);
                    if (recordPackage.getKeys() != null) {
                        for (String key : recordPackage.getKeys()) {
                            StatisticLog.log(2, "BackgroundUpload", "Upload:" + key);
                        }
                    }
                }

                byte[] response = PayloadEncoder.upload(uploadFields, httpData);
                if ((response != null) && (response.length > 0)) {
                    String strData = null;
                    try {
                        // If decoding throws, strData stays null and is passed to the validator as
                        // null.
                        strData = new String(response, 0, response.length, "UTF-8");
                        if (owner.logEnabled) {
                            Log.i("BackgroundUpload", owner.logTag + strData);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // end - start covers this request alone; end - startUploadThreadTime runs
                    // either from thread start or from just before the last sleep, since that
                    // timestamp is reset only before each sleep.
                    long end = System.currentTimeMillis();
                    if (ResponseValidator.isSuccess(strData)) {
                        cache = recordPackage.getKeys();
                        recordPackager.releasePackage(recordPackage);
                        if (owner.logEnabled) {
                            Log.i("BackgroundUpload", owner.logTag + "ReleaseRecordPackage");
                        }
                        // The store is reloaded first so the removals apply to its current
                        // contents; each uploaded key is then deleted and the store committed, so
                        // the same records are not packaged again.
                        if ((recordStore != null) && (cache != null) && (cache.size() > 0)) {
                            recordStore.reload();
                            for (Object k : cache) {
                                recordStore.remove((String) k);
                            }
                            recordStore.commit();
                        }
                        JSONObject uploadObj = UploadStats.createRecord(httpData.length, end - start, end - startUploadThreadTime, true, false);
                        if (owner.logEnabled) {
                            try {
                                uploadObj.put("from", "BackgroundUpload");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (uploadObj != null) {
                            uploadObjects.put(uploadObj);
                        }
                        recordPackage = null;
                        lastStatus = 1;
                        continue;
                    } else {
                        // A failure is recorded only when the previous attempt succeeded or none
                        // was made yet, so consecutive failures add one statistic: the sequence
                        // success, fail, fail, success, fail records success, fail, success, fail.
                        if ((lastStatus == 1) || (lastStatus == -1)) {
                            JSONObject uploadObj = UploadStats.createRecord(httpData.length, end - start, end - startUploadThreadTime, false, false);
                            if (owner.logEnabled) {
                                try {
                                    uploadObj.put("from", "BackgroundUpload");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (uploadObj != null) {
                                uploadObjects.put(uploadObj);
                            }
                        }

                        lastStatus = 0;
                    }
                }
            }
            startUploadThreadTime = System.currentTimeMillis();

            try {
                sleep(retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Trace: sleep 1000 and double to 2000, sleep 2000 and double to 4000, then sleep 4000
            // and break because 4000 > 2000. A success does not reset the delay, so a thread waits
            // at most three times in total.
            if (retryDelay <= 2000) {
                retryDelay = 2 * retryDelay;
            } else {
                break;
            }
        }

        // Clears the ISYRunning flag and saves the gathered statistics in one commit, even when no
        // upload succeeded.
        RecordStore statusStore = statisticSession.getStatusStore();
        if (statusStore != null) {
            statusStore.putLong("ISYRunning", 0);
            UploadStats.saveRecords(statusStore, uploadObjects);
            statusStore.commit();
            StatisticLog.log(2, "BackgroundUpload", "set ISYRunning=0l");
        }

        // The session is released first. The service's lock for this resource identifier is then
        // dropped so a new start is accepted, and finally the service stops itself.
        statisticSession.release();
        statisticSession = null;

        if (listener != null) {
            listener.releaseUploadLock();
        }

        this.owner.finishService();
    }
}
