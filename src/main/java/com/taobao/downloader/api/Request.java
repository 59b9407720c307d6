/*
 * Describes one download job and drives its lifecycle. Callers fill it through the nested builder
 * and hand it to a RequestQueue, and its status then moves between STARTED, PAUSED, CANCELED,
 * COMPLETED and FAILED. stop, cancel and resume change status under the object's lock from any
 * thread. finish reads the final status, releases the request from its queue unless it is still
 * STARTED, and reports the result to the listener. hitCache and the verify methods check the
 * target file and inputs, and compareTo orders requests by foreground flag, priority and sequence
 * number.
 */
package com.taobao.downloader.api;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.downloader.impl.Response;
import com.taobao.downloader.inner.IBaseLoaderListener;
import com.taobao.downloader.inner.IEnLoaderListener;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.downloader.inner.INetConnection;
import com.taobao.downloader.inner.IRetryPolicy;
import com.taobao.downloader.util.DLog;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.util.Map;

/**
 * Most public fields are volatile, so a write from one thread is seen by others. Status is mostly
 * read and written through synchronized methods instead.
 */
public class Request implements Comparable<Request> {

    private static final String TAG = "Request";

    private static final int DEFAULT_LOADER_THREAD_NUM = 1;

    /**
     * The builder never sets this, so it can only be assigned directly on the request.
     */
    public volatile Class<? extends INetConnection> netConnection; /* 自定义的网络请求方式 */

    public volatile String url; /* 下载链接 */
    public volatile String bizId; /* 业务方模块ID，用来设置路径等 */
    public volatile String tag; /* 过滤请求的标签 */
    public volatile Method method = Method.GET; /* HTTP请求的方式，可以是GET POST */
    public volatile String bodyContentType; /* POST请求 body类型 */
    public volatile byte[] body; /* POST请求 Body */
    @Deprecated
    public volatile boolean foreground = false; /* 是否是前台请求，不建议使用该参数 */
    public volatile boolean useCache = true; /* 是否使用缓存，为true，如果文件已存在并且通过了MD5校验，直接回调 */
    public volatile boolean followRedirects = true; /* 是否自动处理重定向 */
    public Map<String, String> headers; /* http请求头 */
    public volatile Priority priority = Priority.NORMAL; /* 优先级，高优先级的请求排在前面 */
    public volatile Network network = Network.MOBILE; /* 是否允许移动网络或者WIFI下下载 */
    public volatile IRetryPolicy retryPolicy; /* http请求重试策略 */

    /**
     * Set by setRequestQueue. finish and resume both call into it, so a queue must be attached
     * before either is used.
     */
    private RequestQueue requestQueue;
    /**
     * Wall-clock milliseconds taken in setRequestQueue. finish subtracts it from the current time
     * to report elapsed time to onCompleted.
     */
    private long enterQueueTime; /* 入队时间 */
    private boolean supportRange = true; /* 是否支持断点续传标识位 */

    public volatile String name; /* 文件名称 */
    public volatile String md5; /* 文件的MD5值 */
    /**
     * A value of 0 means unknown, and hitCache then skips the length comparison.
     */
    public volatile long size; /* 文件的大小 */
    public volatile String cachePath; /* 下载完成后文件存放的路径 */
    public volatile IBaseLoaderListener listener; /* 下载过程回调 */
    /**
     * reqSeq breaks ties between equal priorities in compareTo. Together with queueSeq it forms
     * the log id returned by getSeq.
     */
    public int reqSeq = 0;
    public int queueSeq = 0;
    @Deprecated
    private int threadNum = DEFAULT_LOADER_THREAD_NUM; /* 不建议使用 */

    private Status status = Status.STARTED; /* 请求状态 */
    public boolean isNetworkLimit = false; /* 当前是否是网络受限导致的暂停 */
    /**
     * Cached result of getSeq, built only once both sequence numbers are nonzero.
     */
    private String finalSeq;
    /**
     * Carries fromCache, errorCode and errorMsg, which finish passes on to the listener.
     */
    private Response response = new Response();

    public Request() {}

    /**
     * resume calls this under its lock before re-queueing, so a resumed request starts with no
     * network-limit flag.
     */
    public void resetStatus() {
        this.status = Status.STARTED;
        isNetworkLimit = false;
    }

    /**
     * Only marks the status. The listener hears about it later, when finish runs, and the queue is
     * not touched here.
     */
    public synchronized void cancel() {
        if (DLog.isPrintLog(2)) {
            DLog.i(TAG, "cancel", getSeq());
        }
        status = Status.CANCELED;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * The request leaves its queue only once it is no longer STARTED. A STARTED request also gets
     * no callback, since the switch has no STARTED case. Callbacks run while this object's lock is
     * held, so another thread calling stop, cancel, resume or getStatus waits until they return.
     * Exceptions from a listener are caught and logged.
     */
    public synchronized void finish() {
        if (status != Status.STARTED) {
            if (DLog.isPrintLog(1)) {
                DLog.d(TAG, "finish", getSeq(), "status", status);
            }
            requestQueue.finish(this);
        }
        try {
            switch (status) {
                case COMPLETED:
                    // The COMPLETED callback depends on the listener's interface: the enhanced one
                    // also receives the absolute path of cachePath/name, and other types are only
                    // logged. Example: enqueued at 1000 ms and finished at 4500 ms reports 3500.
                    if (listener instanceof ILoaderListener) {
                        ((ILoaderListener)listener).onCompleted(response.fromCache, System.currentTimeMillis() - enterQueueTime);
                    } else if (listener instanceof IEnLoaderListener) {
                        ((IEnLoaderListener)listener).onCompleted(response.fromCache, System.currentTimeMillis() - enterQueueTime, new File(cachePath, name).getAbsolutePath());
                    } else {
                        DLog.e(TAG, "finish error as unknow type listener", getSeq());
                    }
                    break;
                case PAUSED:
                    // stop clears this flag, so a pause made through stop reports false.
                    listener.onPaused(isNetworkLimit);
                    break;
                case CANCELED:
                    listener.onCanceled();
                    break;
                case FAILED:
                    listener.onError(response.errorCode, response.errorMsg);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            DLog.w(TAG, "finish", getSeq(), e);
        }
    }

    public long getEnterQueueTime() {
        return enterQueueTime;
    }

    /**
     * 获取Response，可以通过该对象拿到对应的errorCode等信息。
     * @return Response
     */
    public Response getResponse() {
        return response;
    }

    /**
     * queueSeq-reqSeq
     */
    public String getSeq() {
        // Example: queueSeq 3 and reqSeq 17 give "3-17". While either is 0, null is returned and
        // nothing is cached, so a later call builds the id once both are assigned.
        if (TextUtils.isEmpty(finalSeq)) {
            if (reqSeq != 0 && queueSeq != 0) {
                finalSeq = queueSeq + "-" + reqSeq;
            }
        }
        return finalSeq;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public String getUniqueKey() {
        // Joins url, name and cachePath with single spaces. A null name or cachePath appears as
        // the text null.
        return new StringBuilder(url).append(" ").append(name).append(" ").append(cachePath).toString();
    }

    /**
     * 是否可用缓存
     */
    public boolean hitCache() {
        // With useCache false the file system is never touched.
        if (!useCache) {
            return false;
        }
        File file = new File(cachePath, name);
        // The checks run cheapest first: the file exists, is non-empty, matches size when size is
        // nonzero, and matches md5 case-insensitively when md5 is set. The MD5 is computed over
        // the whole file, and only after the other checks pass.
        return file.exists()
                && file.length() > 0
                && (size == 0 || size == file.length())
                && (TextUtils.isEmpty(md5) || (md5.equalsIgnoreCase(Md5Util.computeFileMD5(file))));
    }

    public boolean isSupportRange() {
        return supportRange;
    }

    /**
     * 是否已暂停或取消
     */
    public synchronized boolean checkIsPauseOrCancel() {
        return status == Status.PAUSED || status == Status.CANCELED;
    }

    @AnyThread
    public synchronized void resume() {
        // Only PAUSED, COMPLETED or FAILED requests pass this check. They are reset to STARTED and
        // added to the same queue again.
        if (status == Status.STARTED || status == Status.CANCELED) {
            DLog.w(TAG, "resume", getSeq(), "illegal status", status);
        } else {
            if (DLog.isPrintLog(1)) {
                DLog.d(TAG, "resume", getSeq());
            }
            resetStatus();
            requestQueue.add(this);
        }
    }

    public void setIsNetworkLimit(boolean isNetworkLimit) {
        this.isNetworkLimit = isNetworkLimit;
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        // Each call restamps the enqueue time, so re-attaching restarts the elapsed time reported
        // on completion.
        enterQueueTime = System.currentTimeMillis();
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public void setSupportRange(boolean supportRange) {
        this.supportRange = supportRange;
    }

    @AnyThread
    public synchronized void stop() {
        // Only a STARTED request can be paused. Code polling getStatus or checkIsPauseOrCancel
        // sees the change, and the onPaused callback comes later from finish.
        if (status == Status.STARTED) {
            if (DLog.isPrintLog(1)) {
                DLog.d(TAG, "stop", getSeq());
            }
            status = Status.PAUSED;
            isNetworkLimit = false;
        } else {
            DLog.w(TAG, "stop", getSeq(), "illegal status", status);
        }
    }

    @Override
    public String toString() {
        return "Request{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", md5='" + md5 + '\'' +
                ", tag='" + tag + '\'' +
                ", cachePath='" + cachePath + '\'' +
                ", useCache=" + useCache +
                ", size=" + size +
                ", headers=" + headers +
                ", method=" + method +
                ", priority=" + priority +
                ", network=" + network +
                '}';
    }

    /**
     * compareTo uses ordinal(), so constants declared later sort first. Reordering them changes
     * queue order.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    @Override
    public int hashCode() {
        // Identity-based, matching equals, so two requests with identical url and name are still
        // distinct. getUniqueKey gives a content-based key.
        return super.hashCode();
    }

    public boolean verifyCachePath() {
        File cacheFile = null;
        // The path is valid when name and cachePath are both non-empty and cachePath either does
        // not exist yet or is a directory. An existing regular file at cachePath fails.
        if (!TextUtils.isEmpty(cachePath)) {
            cacheFile = new File(cachePath);
        }
        return !TextUtils.isEmpty(name) &&
                cacheFile != null
                && (!cacheFile.exists() || cacheFile.isDirectory()); /* check dir exists */
    }

    public boolean verifyUrl() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * 前台请求优先，其次高优先级优先，同优先级按请求序号排序
     */
    @Override
    public int compareTo(Request another) {
        // Foreground requests come first. Then the higher priority ordinal sorts earlier: HIGH (2)
        // against NORMAL (1) gives 1 - 2 = -1. A null priority counts as ordinal 0. Equal
        // priorities fall back to reqSeq, smaller first; for example, 5 against 9 gives -4.
        if (foreground && !another.foreground) {
            return -1;
        }
        if (!foreground && another.foreground) {
            return 1;
        }
        int left = priority == null ? 0 : priority.ordinal();
        int right = another.priority == null ? 0 : another.priority.ordinal();
        return left == right ? reqSeq - another.reqSeq : right - left;
    }

    public enum Status {
        STARTED, COMPLETED, PAUSED, CANCELED, FAILED
    }

    public enum Network {
        NONE,
        MOBILE,
        WIFI
    }

    public enum Method {
        GET,
        POST;
    }

    /**
     * Collects settings and copies them into a new Request in build. Most setters ignore null or
     * empty input, so the earlier value or default stays. foreground, netConnection and threadNum
     * have no builder setter.
     */
    public static class Build {

        private String url;
        private String name;
        private String md5;
        private long size;
        private String tag;
        private String cachePath;
        private boolean useCache = true;
        private boolean followRedirects = true;
        private Map<String, String> headers;
        private Method method = Method.GET;
        private String bodyContentType;
        private byte[] body;
        private Priority priority = Priority.NORMAL;
        private Network network = Network.MOBILE;
        private IBaseLoaderListener listener;
        private IRetryPolicy retryPolicy;
        private String bizId;

        /**
         * Each call returns a new Request, but headers, body, listener and retryPolicy are shared
         * by reference with the builder and with other requests built from it.
         */
        public Request build() {
            Request request = new Request();
            request.url = url;
            request.name = name;
            request.md5 = md5;
            request.size = size;
            request.bizId = bizId;
            request.tag = tag;
            request.cachePath = cachePath;
            request.useCache = useCache;
            request.followRedirects = followRedirects;
            request.headers = headers;
            request.method = method;
            request.bodyContentType = bodyContentType;
            request.body = body;
            request.priority = priority;
            request.network = network;
            request.retryPolicy = retryPolicy;
            request.listener = listener;
            return request;
        }

        public Build setBizId(@Nullable String bizId) {
            if (!TextUtils.isEmpty(bizId)) {
                this.bizId = bizId;
            }
            return this;
        }

        public Build setBody(@Nullable byte[] body) {
            this.body = body;
            return this;
        }

        public Build setBodyContentType(@Nullable String bodyContentType) {
            this.bodyContentType = bodyContentType;
            return this;
        }

        /**
         * An empty or null path is ignored rather than clearing a previously set value.
         */
        public Build setCachePath(@Nullable String path) {
            if (!TextUtils.isEmpty(path)) {
                this.cachePath = path;
            }
            return this;
        }

        public Build setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Build setHeaders(@Nullable Map<String, String> headers) {
            if (headers != null) {
                this.headers = headers;
            }
            return this;
        }

        /**
         * Both overloads store into the same field. finish later picks the completion callback by
         * the listener's runtime type.
         */
        @Deprecated
        public Build setListener(@Nullable ILoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Build setListener(@Nullable IEnLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Build setMd5(@Nullable String md5) {
            if (!TextUtils.isEmpty(md5)) {
                this.md5 = md5;
            }
            return this;
        }

        /**
         * Unlike most setters, this one accepts null and passes it through to the request.
         */
        public Build setMethod(@Nullable Method method) {
            this.method = method;
            return this;
        }

        public Build setName(@Nullable String name) {
            if (!TextUtils.isEmpty(name)) {
                this.name = name;
            }
            return this;
        }

        public Build setNetwork(@Nullable Network network) {
            if (network != null) {
                this.network = network;
            }
            return this;
        }

        public Build setPriority(@Nullable Priority priority) {
            if (priority != null) {
                this.priority = priority;
            }
            return this;
        }


        public Build setRetryPolicy(@Nullable IRetryPolicy retryPolicy) {
            if (retryPolicy != null) {
                this.retryPolicy = retryPolicy;
            }
            return this;
        }

        /**
         * A size of 0 disables the length check in hitCache.
         */
        public Build setSize(@IntRange(from = 0) long size) {
            this.size = size;
            return this;
        }

        public Build setTag(@Nullable String tag) {
            if (!TextUtils.isEmpty(tag)) {
                this.tag = tag;
            }
            return this;
        }

        /**
         * An empty value is silently ignored. If no earlier url was set, url stays null and
         * verifyUrl fails.
         */
        public Build setUrl(@NonNull String url) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            return this;
        }

        public Build setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }
    }
}
