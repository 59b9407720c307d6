/*
 * Singleton that downloads files through a single RequestQueue. The queue is configured in the
 * constructor with two threads, the mobile network setting, 15-second read and connect timeouts
 * and two retries, and it is started immediately. download builds a high-priority request that
 * caches into the given directory and file name and checks the file's md5. It drops any queued
 * request with the same tag, enqueues the new one and relays the listener's start, completion,
 * cancel and error events to the optional UpdateCallback. Progress and pause events are ignored.
 */
package com.taobao.qianniu.qap.plugin.download;

import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.api.RequestQueue;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.downloader.inner.IRetryPolicy;
import com.taobao.qianniu.qap.QAP;

import java.io.File;
import java.math.BigInteger;

public class QAPDownloader {

    /**
     * Created when the class is initialised. The constructor calls QAP.getApplication(), so that
     * must already return the application before first use.
     */
    private static QAPDownloader    sInstane = new QAPDownloader();

    private RequestQueue requestQueue;

    private QAPDownloader() {
        // The timeouts are in milliseconds, so 15 * 1000 is 15000, or 15 seconds.
        QueueConfig config = new QueueConfig.Build()
            .setThreadPoolSize(2)
            .setNetwork(Request.Network.MOBILE)
            .setAutoResumeLimitReq(true)
            .setRetryPolicy(new IRetryPolicy() {
                @Override
                public int getReadTimeout() {
                    return 15 * 1000;
                }

                @Override
                public int getConnectTimeout() {
                    return 15 * 1000;
                }

                @Override
                public int getRetryCount() {
                    return 2;
                }

            })
            .build();

        requestQueue = new RequestQueue(QAP.getApplication(), config);
        requestQueue.start();
    }

    public static QAPDownloader getInstane() {
        return sInstane;
    }

    public void download(Context context, String businessIdStr, String url, String md5, String cacheFileDir,
                         String fileName, @Nullable final UpdateCallback callback) {
        // The business id defaults to 0 unless the string is non-empty and all digits. BigInteger
        // avoids overflow on long digit strings, and the & 0xFFFF keeps only the low 16 bits. For
        // example, "70000" gives 70000 & 0xFFFF = 4464.
        int businessId = 0;
        if(!TextUtils.isEmpty(businessIdStr) && TextUtils.isDigitsOnly(businessIdStr)){
            businessId = new BigInteger(businessIdStr).intValue() & 0xFFFF;
        }
        final int finalBusinessId = businessId;
        // The tag joins url, fileName and cacheFileDir, so repeat requests for the same file at
        // the same place share one tag.
        final String tag = url + " " + fileName + " " + cacheFileDir;
        Request request = new Request.Build()
            .setUrl(url)
            .setUseCache(true)
            .setCachePath(cacheFileDir)
            .setName(fileName)
            .setPriority(Request.Priority.HIGH)
            .setMd5(md5)
            .setTag(tag)
            .setListener(new ILoaderListener() {
                @Override
                public void onProgress(long receivedSize, long totalSize) {

                }

                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onDownloadStart();
                    }
                    // The business id is at most 0xFFFF, so adding it changes only the low 16 bits
                    // of the traffic-stats tag. The tag is set after onDownloadStart has run.
                    TrafficStats.setThreadStatsTag(0x5a810000 + finalBusinessId);
                }

                @Override
                public void onCompleted(boolean isCached, long cost) {
                    if (callback != null) {
                        // The reported file is built from the same directory and name given as the
                        // cache path and name. isCached is ignored, so a cache hit also reports
                        // success.
                        callback.onDownloadSuccess(new File(cacheFileDir, fileName));
                    }
                }

                @Override
                public void onPaused(boolean mergeFile) {

                }

                // A cancel is reported as a failure with code "cancel" and an empty message.
                @Override
                public void onCanceled() {
                    if (callback != null) {
                        callback.onDownloadFail("cancel", "");
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (callback != null) {
                        callback.onDownloadFail(String.valueOf(errorCode), msg);
                    }
                }

            }).build();

        // Cancelling by tag before adding means only the newest request for the same url, name and
        // directory remains queued.
        requestQueue.cancelAll(tag);
        requestQueue.add(request);
    }
}
