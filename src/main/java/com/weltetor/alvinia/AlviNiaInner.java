/*
 * Runs network diagnostics (DNS, ping, MTR, TCP ping, UDP/QUIC, HTTP and a remote-host probe)
 * through a native library and delivers each result as JSON to the caller's probeConfig. Each
 * public start method checks init, normalises its config and hands a DetectDispatcher to
 * startDetect, which picks one or more Android networks and calls back once per network through
 * OverLayDetect. Every dispatched detection is registered in taskMap under a random UUID, and
 * notify later removes it by that key, enriches the JSON and calls the user. Debug runs share a
 * ResultBuffer that holds results until every registered task has finished. Cellular networks that
 * are not up yet are requested through requestCellular, which is throttled to one request per 15 s
 * and tracked in mCmdList.
 */
package com.weltetor.alvinia;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.weltetor.alvinia.detect.DetectConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import alvinia.AlviNiaLog;
import alvinia.AlviNiaReporter;
import alvinia.AlviNiaUtils;

import app.netconfig.ConnectConfig;
import app.netconfig.HttpConfig;
import app.netconfig.HttpCredentialCallback;
import app.netconfig.HttpRequestTask;
import app.netconfig.PingConfig;
import app.netconfig.QuicConfig;
import app.netconfig.RemoteHostConfig;
import app.netconfig.SslContextHolder;
import app.netconfig.TcpConfig;
import app.netconfig.TnetDetectConfig;
import app.netconfig.TnetDetectManager;
import app.netconfig.TtlConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AlviNiaInner {
    private static final String TAG = "netd.AlviNia";
    /**
     * Minimum gap of 15000 ms between two cellular network requests, checked by isNetReqOverflow
     * against lastReqCellularTime.
     */
    private static final long MIN_REQ_NETWORK_INTERVAL = 15 * 1000;
    /**
     * Set only after the native library loads and init finishes, so a failed load leaves it false
     * and every later checkInit tries again.
     */
    private static boolean mInited = false;
    private static int mCurrNetworkRequestNum = 0;
    /**
     * Stamped by addCurrNetReqNum each time requestCellular really issues a request. The initial 0
     * means the first request is never throttled.
     */
    private static long lastReqCellularTime = 0;

    /**
     * Net id of the last cellular network reported available. destroyCmdList resets it to 0 before
     * each new cellular request.
     */
    private static long mCellularNetId = 0;
    private static boolean gPrivacyAuthorized = false;
    /**
     * When true, fillExtensionInfo attaches the task's network JSON to each result under
     * "netInfo".
     */
    private static boolean sReportDnsServer = false;
    /**
     * Built lazily by the first HTTP detection. Later requests derive per-call clients from it
     * with newBuilder, so they share its connection pool and keep the SSL settings it was first
     * built with.
     */
    private static OkHttpClient mOkhttpClient = null;
    private static HttpCredentialCallback gHttpCredentialCallback = null;

    /**
     * Outstanding cellular requests. The list object itself is the lock for every access, and
     * requestCellular releases and clears all earlier entries before adding its own.
     */
    private static List<CellularRequest> mCmdList = new ArrayList<>();

    /**
     * Pairs the NetworkHelper that asked for a cellular network with the time of the request.
     * updateCmdList fills in netId once that network becomes available.
     */
    public static class CellularRequest {
        public Channel.NetworkHelper channel;
        public long startTime;
        public long netId;
    }

    public static void init() {
        if (mInited) {
            return;
        }
        long st = System.currentTimeMillis();
        // Without the native library none of the native detections can run, so init stops here and
        // mInited stays false.
        if (!loadLib())
            return;
        netspeedInit();

        try {
            // Shared SSL context for HTTP detections. Its only trust manager, trustAllCerts,
            // defers every check to the platform default. A failure here is swallowed and init
            // still completes.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
        } catch (Throwable e) {
        }

        long et = System.currentTimeMillis();
        AlviNiaLog.info(TAG, "AlviNiaInner init finish, use time: " + (et - st));
        mInited = true;
    }

    /**
     * Lazy guard used by every public start method. It runs init on first use, swallows anything
     * init throws and reports whether the library is ready.
     */
    public static boolean checkInit() {
        try {
            if (!mInited) {
                init();
            }
        } catch (Throwable t) {
        }
        return mInited;
    }

    /**
     * Loads the JNI library behind the native methods declared in this class. Any Throwable, such
     * as UnsatisfiedLinkError, is logged and turned into false.
     */
    private static boolean loadLib() {
        try {
            System.loadLibrary("aidcnetdetect");
            return true;
        } catch (Throwable e) {
            AlviNiaLog.error(TAG, "loadLib fail: " + Log.getStackTraceString(e));
            return false;
        }
    }

    public static void registerHttpCredentialCallback(HttpCredentialCallback cb) {

    }

    public static boolean isPrivacyAuthorized() {
        return gPrivacyAuthorized;
    }

    public static void setReoprtDnsServer(boolean reporDns) {
        sReportDnsServer = reporDns;
    }

    public static boolean reportDnsServer() {
        return sReportDnsServer;
    }

    private static void setCellularNetId(long netId) {
        AlviNiaLog.debug(TAG, "######setCellularNetId: " + netId);
        mCellularNetId = netId;
    }

    private static long getCellularNetId(long netId) {
        if (netId == mCellularNetId) {
            Channel.NetworkHelper helper = new Channel.NetworkHelper(AlviNiaUtils.getApplication().getApplicationContext());
            if (System.currentTimeMillis() > lastReqCellularTime + MIN_REQ_NETWORK_INTERVAL) {
                AlviNiaLog.info(TAG, "getCellularNetId request new network");
                requestCellular(helper, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        cleanNetReqNum();
                        try {
                            long cellularNetId = Channel.getNetId(network);
                            Channel.NetInfo netInfo = helper.getNetInfo(network);
                            if (!netInfo.isConnected()) {
                                AlviNiaLog.error(TAG, "startDetect can not active cellular");
                                return;
                            }

                            updateCmdList(helper, cellularNetId);
                            setCellularNetId(cellularNetId);
                        } catch (Throwable e) {
                            AlviNiaLog.error(TAG, "getCellularNetId onAvailable exception:" + e.getMessage() + "\n" + e.toString());
                        }
                    }
                });
            }
        }
        AlviNiaLog.debug(TAG, "######getCellularNetId: " + mCellularNetId);
        return mCellularNetId;
    }

    private static synchronized void addCurrNetReqNum() {
        mCurrNetworkRequestNum++;
        lastReqCellularTime = System.currentTimeMillis();
    }

    private static synchronized void cleanNetReqNum() {
        mCurrNetworkRequestNum = 0;
    }

    /**
     * True within 15 s of the last cellular request, whether or not it became available, so a
     * request that never does stops blocking once 15 s have passed.
     */
    private static synchronized boolean isNetReqOverflow() {
        if (System.currentTimeMillis() < (lastReqCellularTime + MIN_REQ_NETWORK_INTERVAL)) {
            return true;
        }
        return false;
    }

    /**
     * Releases the helper of every pending request and empties the list. mCellularNetId is zeroed
     * first, so no stale id survives the switch to a new request.
     */
    private static void destroyCmdList() {
        try {
            mCellularNetId = 0;
            synchronized (mCmdList) {
                for (CellularRequest req : mCmdList) {
                    req.channel.release();
                }
                mCmdList.clear();
            }
        } catch (Throwable ex) {
            AlviNiaLog.error(TAG, "destroyCmdList: " + ex.toString());
        }
    }

    /**
     * Runs when the cellular network for `helper` comes up. The entry for that helper, matched by
     * identity, gets the new netId, and every other entry is released and removed. Removal happens
     * in a second loop because removing inside the for-each over mCmdList would throw
     * ConcurrentModificationException.
     */
    private static void updateCmdList(Channel.NetworkHelper helper, long netId) {
        try {
            List<CellularRequest> tempList = new ArrayList<>();
            synchronized (mCmdList) {
                for (CellularRequest req : mCmdList) {
                    if (req.channel == helper) {
                        req.netId = netId;
                    } else {
                        tempList.add(req);
                    }
                }
                for ( CellularRequest req : tempList){
                    req.channel.release();
                    mCmdList.remove(req);
                }
            }
        } catch (Throwable ex){
            AlviNiaLog.error(TAG, "updateCmdList: " + ex.toString());
        }
    }

    /**
     * Issues one cellular network request through `helper`. A null argument, or a call within 15 s
     * of the previous request, is refused with only a log, so the callback never runs and that
     * detection gets no cellular result.
     */
    private static void requestCellular(Channel.NetworkHelper helper, ConnectivityManager.NetworkCallback callback) {
        if (helper == null || callback == null) {
            AlviNiaLog.error(TAG, "requestCellular: param null");
            return;
        }
        if (isNetReqOverflow()) {
            AlviNiaLog.warn(TAG, "requestCellular: req overflow");
            return;
        }
        // Earlier helpers are released and this helper is recorded before requestNetwork, so
        // updateCmdList in onAvailable finds it in the list.
        destroyCmdList();
        synchronized (mCmdList) {
            CellularRequest request = new CellularRequest();
            request.channel = helper;
            request.startTime = System.currentTimeMillis();
            mCmdList.add(request);
        }
        addCurrNetReqNum();
        AlviNiaLog.warn(TAG, "requestCellular: start request");
        helper.requestNetwork(callback);
    }

    /**
     * An interruption is only printed. The interrupt flag is not restored, and the caller goes on
     * as if the full time had passed.
     */
    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for a cellular network already brought up by an earlier requestCellular. With no
     * recorded helper it returns null at once. Otherwise it pauses 500 ms on the calling thread
     * and returns the first network that has the internet capability, is connected and is typed 2G
     * to 5G, or null if none qualifies.
     */
    private static Network waitCellularActive() {
        Channel.NetworkHelper helper = null;
        synchronized (mCmdList) {
            if (mCmdList.size() > 0) {
                helper = mCmdList.get(0).channel;
            }
        }
        if (helper == null) {
            return null;
        }
        sleep(500);
        Channel.NetInfo netInfo;
        for (Network network : Channel.getNetworks()) {
            netInfo = helper.getNetInfo(network);
            Channel.ConnectionType type = Channel.getConnectionType(
                    netInfo.isConnected(), netInfo.getType(), netInfo.getSubType());
            Channel.getNetId(network);

            if (!helper.hasInternet(network)) {
                AlviNiaLog.debug(TAG, "not has internet capability");
                continue;
            }

            if ((type == Channel.ConnectionType.CONNECTION_2G
                    || type == Channel.ConnectionType.CONNECTION_3G
                    || type == Channel.ConnectionType.CONNECTION_4G
                    || type == Channel.ConnectionType.CONNECTION_5G)
                    && netInfo.isConnected()) {
                return network;
            }
        }

        return null;
    }

    /**
     * True only for the 2G to 5G types. CONNECTION_UNKNOWN_CELLULAR is not counted here, so an
     * active network of that type takes the multi-network path in startDetect when enabled is set.
     */
    public static boolean isCellularNetwork(Channel.ConnectionType type){
        return (type == Channel.ConnectionType.CONNECTION_2G
                || type == Channel.ConnectionType.CONNECTION_3G
                || type == Channel.ConnectionType.CONNECTION_4G
                || type == Channel.ConnectionType.CONNECTION_5G);
    }

    /**
     * Reports an error straight to the caller without going through taskMap. The JSON carries
     * method, domain, errCode and errMsg. A config without probeConfig, or of a class not listed
     * below, gets nothing.
     */
    private static void directCallback(DetectConfig detectConfig, int resultCode, String resultJson) {
        if (detectConfig.probeConfig == null) {
            return;
        }
        try {
            JSONObject oRst = new JSONObject();
            // Method names follow the config class: ConnectConfig reports "dns", PingConfig "mtr",
            // TtlConfig "ping", TcpConfig "tcpping", HttpConfig "http" and RemoteHostConfig
            // "tnet".
            if (detectConfig instanceof ConnectConfig) {
                oRst.put("method", "dns");
            } else if (detectConfig instanceof PingConfig) {
                oRst.put("method", "mtr");
            } else if (detectConfig instanceof TtlConfig) {
                oRst.put("method", "ping");
            } else if (detectConfig instanceof TcpConfig) {
                oRst.put("method", "tcpping");
            } else if (detectConfig instanceof HttpConfig) {
                oRst.put("method", "http");
            }else if (detectConfig instanceof RemoteHostConfig){
                oRst.put("method", "tnet");
            } else {
                return;
            }
            oRst.put("domain", detectConfig.ipAddress);
            oRst.put("errCode", resultCode);
            oRst.put("errMsg", resultJson);
            detectConfig.probeConfig.onResult(detectConfig.userData, oRst.toString());
        } catch (Throwable e) {
            AlviNiaLog.error(TAG, "directCallback exception:" + Log.getStackTraceString(e));
        }

    }

    /**
     * OkHttp DNS override that pins every connection to one fixed address, whatever hostname the
     * request uses. The URL's hostname can then stay in the request while the socket goes to the
     * chosen address.
     */
    public static class FixedHostDns implements Dns {
        public String host;

        public FixedHostDns(String host) {
            this.host = host;
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            InetAddress address = InetAddress.getByName(host);
            List<InetAddress> inetAddressList = new ArrayList<>();
            inetAddressList.add(address);
            return inetAddressList;
        }
    }

    /**
     * Registry entry for one dispatched detection, held in taskMap from addToTaskMap until notify
     * removes it.
     */
    public static class TaskInfo {
        public String taskId;
        public String connectionType;
        public JSONObject baseResult;
        public long timestamp;
        public ResultBuffer resultBuffer;
        public DetectConfig config;

        /**
         * The first argument is the detection's host string, stored as taskId and later reported
         * as "taskId". The registry key is a separate UUID that addToTaskMap returns.
         */
        public TaskInfo(String taskId, String connectionType, JSONObject baseResult,
                        ResultBuffer resultBuffer, DetectConfig config) {
            this.taskId = taskId;
            this.connectionType = connectionType;
            this.config = config;
            this.baseResult = baseResult;
            // Only debug tasks keep the buffer, so only they move pendingCounter and have their
            // results merged in notify.
            if (config != null && config.debug) {
                this.resultBuffer = resultBuffer;
            }
        }
    }

    /**
     * Shared by all tasks of one startDetect run. The results array starts with eight slots, and
     * resultCount is the index of the next free one. pendingCounter counts the tasks that are
     * registered but not yet finished.
     */
    public static class ResultBuffer {
        public ResultBuffer() {
            resultCount = 0;
            pendingCounter = 0;
            results = new String[8];
        }

        public int resultCount;
        public int pendingCounter;
        public String[] results;
    }

    /**
     * Task registry keyed by UUID. It is created on first use and only touched inside the
     * AlviNiaInner class lock.
     */
    private static Map<String, TaskInfo> taskMap;

    private static final int IPPROTO_IP = 0;
    /**
     * IPPROTO_ICMP and IPPROTO_UDP hold the same values, 1 and 17, that startMtrInner passes as
     * literals for the protocol argument.
     */
    private static final int IPPROTO_ICMP = 1;
    private static final int IPPROTO_UDP = 17;

    /**
     * Turns native debug logging on or off with 1 or 0. It does nothing if the library could not
     * be initialised.
     */
    public static void enableDebug(boolean enable) {
        if (!checkInit()) {
            return;
        }
        enableLogDebug(enable ? 1 : 0);
    }

    /**
     * Registers a task under a fresh random UUID and stamps the timestamp that becomes its "ts"
     * field. The buffer counter is raised under the buffer lock as well as the class lock, as in
     * getAndDelTaskConfig, so pendingCounter tracks the debug tasks of one run that are registered
     * but not yet notified. It never returns null.
     */
    private static synchronized String addToTaskMap(TaskInfo taskInfo) {
        String taskId = UUID.randomUUID().toString();
        if (taskMap == null) {
            taskMap = new HashMap<>();
        }
        taskInfo.timestamp = System.currentTimeMillis();
        taskMap.put(taskId, taskInfo);
        if (taskInfo.resultBuffer != null) {
            synchronized (taskInfo.resultBuffer) {
                taskInfo.resultBuffer.pendingCounter++;
            }
        }
        return taskId;
    }

    /**
     * Removes and returns the entry for taskId, or returns null when the key is unknown. This
     * removal makes a second notify for the same key do nothing.
     */
    private static synchronized TaskInfo getAndDelTaskConfig(String taskId) {
        if (taskMap == null)
            return null;
        if (taskMap.containsKey(taskId)) {
            TaskInfo oneConfig = taskMap.remove(taskId);
            // 减一次，代表有一个任务完成了
            if (oneConfig.resultBuffer != null) {
                synchronized (oneConfig.resultBuffer) {
                    oneConfig.resultBuffer.pendingCounter--;
                }
            }
            return oneConfig;
        }
        return null;
    }

    /**
     * Handles one finished detection. The entry is found by `key`, the id that addToTaskMap
     * returned. `taskId` is used only to look up the interval-detection state. An unknown or
     * already-handled key returns at once, so each key reports at most once. The method holds the
     * AlviNiaInner class lock, and so do addToTaskMap and getAndDelTaskConfig. The user's
     * onResult also runs under that lock, so a slow callback stalls every other result and every
     * new task registration.
     */
    public static synchronized void notify(String taskId, String key, String resultJson) {
        try {
            TaskInfo taskInfo = getAndDelTaskConfig(key);
            if (taskInfo == null) {
                return;
            }

            DetectConfig detectConfig = taskInfo.config;
            if (detectConfig == null) {
                return;
            }

            JSONObject resultObj = null;
            // A null result skips enrichment and is passed on as null. If parsing fails, resultObj
            // stays null and the raw string is delivered. If only enrichment fails, the raw string
            // is kept but resultObj is still used for interval handling.
            if (resultJson != null) {
                try {
                    resultObj = JSON.parseObject(resultJson);
                    fillExtensionInfo(resultObj, taskInfo);
                    resultJson = resultObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            AlviNiaLog.info(TAG, "notify taskId " + taskId + ", key " + key + ",  result: " + resultJson);

            // Interval handling applies only to non-debug tasks. When procOncePingDetection
            // absorbs a result, the user callback is skipped.
            if (!detectConfig.debug && resultObj != null) {
                if (procOncePingDetection(taskId, resultObj)) {
                    return;
                }
            }

            // DEBUG模式用于调试，此时会将多个探测结果合并
            if (detectConfig.debug && taskInfo.resultBuffer != null) {
                synchronized (taskInfo.resultBuffer) {
                    ResultBuffer resultBuffer = taskInfo.resultBuffer;
                    // Doubles the array when it is full. For example, the ninth result grows 8
                    // slots to 16 before it is stored.
                    if (resultBuffer.resultCount == resultBuffer.results.length) {
                        resultBuffer.results = Arrays.copyOf(resultBuffer.results, resultBuffer.results.length * 2);
                    }
                    resultBuffer.results[resultBuffer.resultCount++] = resultJson;
                    AlviNiaLog.debug(TAG, "combine: resultCount " + resultBuffer.resultCount
                            + ", counter " + resultBuffer.pendingCounter);
                    // 如果还有别的本业务上的结果没出来，则先缓存后报
                    if (resultBuffer.pendingCounter > 0) {
                        return;
                    } else {
                        // Joins the cached results in arrival order into JSON array text. With r0,
                        // r1 and r2, the loop appends "r0," and "r1," and the last result is added
                        // without a comma, giving "[r0,r1,r2]". A null entry becomes the text
                        // null.
                        String resultString = "";
                        for (int i = 0; i < resultBuffer.resultCount - 1; i++) {
                            AlviNiaLog.debug(TAG, "combine " + (i + 1) + ": " + resultBuffer.results[i]);
                            resultString += resultBuffer.results[i] + ",";
                        }
                        resultString = "[" + resultString + resultBuffer.results[resultBuffer.resultCount - 1] + "]";
                        AlviNiaLog.debug(TAG, "combine " + resultBuffer.resultCount
                                + ": " + resultBuffer.results[resultBuffer.resultCount - 1]);
                        resultJson = resultString;
                    }
                }
            }

            // Without a probeConfig the result is dropped after logging.
            if (detectConfig.probeConfig != null) {
                detectConfig.probeConfig.onResult(detectConfig.userData, resultJson);
            }
        } catch (Throwable e) {
            AlviNiaLog.error(TAG, "notify exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Strips a port from "host:port". For example, "example.com:443" becomes "example.com". A
     * value with more colons, such as "::1", splits into more than two parts and is kept as is. So
     * is "host:", because split drops the trailing empty part and leaves one element.
     */
    private static String fixDomain(String domain) {
        if (domain != null && domain.contains(":")) {
            String[] arrDomain = domain.split(":");
            if (arrDomain.length == 2) {
                domain = arrDomain[0];
            }
        }
        return domain;
    }

    /**
     * Adds context to a native result in place: the source address, optional network info, host,
     * device and app info, caller extras, the quic method rename, and the task fields. Any
     * Throwable is rethrown. A JSONException is caught in notify. Any other exception reaches
     * notify's outer catch, and that result is never delivered.
     */
    private static void fillExtensionInfo(JSONObject resultObj, TaskInfo taskInfo) throws JSONException {
        try {
            String method = resultObj.getString("method");
            DetectConfig detectConfig = taskInfo.config;
            if (detectConfig == null) {
                AlviNiaLog.error(TAG, "fillExtensionInfo exception, detectConfig is null");
                return;
            }
            if (method != null) {
                if (method.equalsIgnoreCase("dns")) {

                }
            }
            
            // The reported source is "app" unless the config names a non-empty localAddress.
            String src = "app";
            if (detectConfig.localAddress != null && !detectConfig.localAddress.equalsIgnoreCase("")) {
                src = detectConfig.localAddress;
            }

            if (taskInfo.baseResult != null && reportDnsServer()) {
                resultObj.put("netInfo", taskInfo.baseResult);
            }
            // When the native result has a non-null host_ip and the caller's userData is a
            // DetectTask, the task's host is added beside it.
            if (resultObj.containsKey("host_ip") && resultObj.getString("host_ip") != null) {
                if (detectConfig.userData instanceof DetectTask) {
                    resultObj.put("host", ((DetectTask) detectConfig.userData).getHost());
                }
            }
            // Device and app details are attached only when gPrivacyAuthorized is true.
            if (gPrivacyAuthorized) {
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("brand", Build.getBRAND());
                deviceInfo.put("model", Build.getMODEL());
                deviceInfo.put("os_type", "Android");
                deviceInfo.put("osv", Build.VERSION.getRELEASE());
                deviceInfo.put("api", android.os.Build.VERSION.SDK_INT);
                resultObj.put("deviceInfo", deviceInfo);
            }
            try {
                if (gPrivacyAuthorized) {
                    // A failure reading the package info or its label only skips appInfo. The rest
                    // of the enrichment continues.
                    PackageInfo info = AlviNiaUtils.getApplication().getPackageManager().getPackageInfo(AlviNiaUtils.getApplication().getPackageName(), 0);
                    int labelRid = info.applicationInfo.labelRes;
                    String appName = AlviNiaUtils.getApplication().getResources().getString(labelRid);
                    String versionName = info.versionName;
                    int versionCode = info.versionCode;
                    String appId = info.packageName;
                    JSONObject appInfo = new JSONObject();
                    appInfo.put("appName", appName);
                    appInfo.put("appId", appId);
                    appInfo.put("appVersion", versionName);
                    appInfo.put("appVersionCode", versionCode);
                    resultObj.put("appInfo", appInfo);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (detectConfig.params != null) {
                resultObj.put("detectEx", detectConfig.params);
            }

            if (AlviNiaUtils.getConfig() != null) {
                resultObj.put("userEx", AlviNiaUtils.getConfig());
            }

            // A TnetDetectConfig whose ip is "quic" is reported with method "quic", whatever
            // method the native result carried.
            if (detectConfig instanceof TnetDetectConfig) {
                String detectType = ((TnetDetectConfig) detectConfig).ip;
                if (detectType != null && detectType.equalsIgnoreCase("quic")) {
                    method = "quic";
                    resultObj.put("method", method);
                }
            }

            // These fields are written last, so they replace any keys of the same name in the
            // native result.
            resultObj.put("taskId", taskInfo.taskId);
            resultObj.put("src", src);
            resultObj.put("ts", taskInfo.timestamp);
            resultObj.put("sdkVer", SDKVersion.getVersion());
            resultObj.put("sdkBuild", SDKVersion.getBuildTime());
        } catch (Throwable e) {
            throw e;
        }
    }


    /**
     * Starts a DNS detection on each network that startDetect selects. The domain is ipAddress and
     * the nameserver is ip. An empty nameserver falls back to the network's own "dns" entry.
     */
    public static void startDnsInner(ConnectConfig connectConfig) {
        if (!checkInit()) {
            return;
        }
        // Without privacy authorization the caller must name a nameserver. Otherwise the call ends
        // with -90005 before any network is touched.
        if (!isPrivacyAuthorized()) {
            if (connectConfig.ip == null || connectConfig.ip.equalsIgnoreCase("")) {
                directCallback(connectConfig, -90005, "must offer nameServer when privacy was not authorized");
                return;
            }
        }
        connectConfig.ipAddress = fixDomain(connectConfig.ipAddress);
        startDetect(new DetectDispatcher() {
            @Override
            public void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {
                ConnectConfig connectConfig = (ConnectConfig) dectectConfig;
                // The task is registered before the checks below, so its map entry exists whenever
                // startDns runs.
                String taskId = AlviNiaInner.addToTaskMap(
                        new TaskInfo(host, connectionType, networkJson, resultBuffer, connectConfig));
                if (taskId != null) {
                    String nameServer = connectConfig.ip;
                    // An empty configured nameserver is replaced by the "dns" field of that
                    // network's JSON. If that is missing too, the check below reports -90003.
                    if (nameServer == null || nameServer.equalsIgnoreCase("")) {
                        try {
                            nameServer = networkJson.getString("dns");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (AlviNiaUtils.isEmpty(nameServer) || AlviNiaUtils.isEmpty(connectConfig.ipAddress)) {
                        directCallback(connectConfig, -90003, "param domain or nameServer null");
                        return;
                    }
                    // An empty sni becomes "A" and is passed in the recType position of startDns.
                    if (AlviNiaUtils.isEmpty(connectConfig.sni)) {
                        connectConfig.sni = "A";
                    }

                    if (!AlviNiaUtils.isEmpty(taskId) && !AlviNiaUtils.isEmpty(host) && !AlviNiaUtils.isEmpty(connectionType)) {
                        // Positional mapping: connectionType fills startDns's ip slot, ipAddress
                        // its target, nameServer its dns, sni its recType and port its interval.
                        startDns(taskId, host, netId, connectionType, connectConfig.ipAddress, nameServer, connectConfig.sni, connectConfig.port);
                        AlviNiaLog.info(TAG, "start dns " + connectConfig.ipAddress + ", server: " + nameServer + ", type: " + connectConfig.sni + " by " + connectionType + " with netId: " + String.valueOf(netId));
                    } else {
                        directCallback(connectConfig, -90004, "param null, internal error");
                    }
                }
            }

            @Override
            public void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {

            }
        }, connectConfig, connectConfig.host);
    }


    /**
     * Merges one ping or tcpping result into the interval summary when taskId has a template in
     * intervalDetectionMap. It returns false only when no interval detection is running or taskId
     * has no template, and then notify delivers the result normally. In every other case it
     * returns true, and notify drops the result.
     */
    private static boolean procOncePingDetection(String taskId, JSONObject resultObj) {
        try {
            synchronized (intervalDetectionLock) {
                if (intervalDetectionFinished || intervalDetectionMap == null) {
                    return false;
                }
                JSONObject onceResObj = intervalDetectionMap.get(taskId);
                if (onceResObj == null) {
                    return false;
                }
                // Reparsing the stored template yields a fresh object, so adding rtt and size does
                // not change the template that later results reuse.
                onceResObj = JSON.parseObject(onceResObj.toString());
                //组装ping结果
                String method = resultObj.getString("method");
                String interfaceName = resultObj.getString("interface");
                String netInfo = resultObj.getString("netInfo");
                String hostIp = resultObj.getString("host_ip");
                int size = resultObj.getIntValue("size");
                double rtt = resultObj.getDouble("avg");
                onceResObj.put("rtt", rtt);
                onceResObj.put("size", size);

                JSONObject destDetection;
                if (method.equalsIgnoreCase("ping")) {
                    destDetection = intervalPing;
                } else if (method.equalsIgnoreCase("tcpping")) {
                    destDetection = intervalTcpPing;
                } else {
                    return true;
                }
                // Results gather inside intervalPing or intervalTcpPing under "result", keyed by
                // interface. hostIp and netInfo map each interface to its latest value, and an
                // array named after the interface gets one entry per result. For example, two
                // pings on one interface leave a two-element array under its name.
                JSONObject detectionRes = destDetection.getJSONObject("result");
                if (detectionRes == null) {
                    AlviNiaLog.error(TAG, "procOncePingDetection get detection result failed");
                    return true;
                }
                JSONObject hostIpObj = detectionRes.getJSONObject("hostIp");
                if (hostIpObj == null) {
                    hostIpObj = new JSONObject();
                    detectionRes.put("hostIp", hostIpObj);
                }
                hostIpObj.put(interfaceName, hostIp);
                JSONObject netInfoObj = detectionRes.getJSONObject("netInfo");
                if (netInfoObj == null) {
                    netInfoObj = new JSONObject();
                    detectionRes.put("netInfo", netInfoObj);
                }
                netInfoObj.put(interfaceName, netInfo);
                JSONArray jsonArray = detectionRes.getJSONArray(interfaceName);
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                    detectionRes.put(interfaceName, jsonArray);
                }
                jsonArray.add(onceResObj);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached after a JSONException, so a result that failed to merge is still treated as
        // handled.
        return true;
    }

    /**
     * Starts a native ping on each network that startDetect selects, after stripping any port from
     * ipAddress.
     */
    public static void startPingInner(TtlConfig ttlConfig) {
        if (!checkInit()) {
            return;
        }
        ttlConfig.ipAddress = fixDomain(ttlConfig.ipAddress);
        startDetect(new DetectDispatcher() {
            @Override
            public void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {
                TtlConfig ttlConfig = (TtlConfig) dectectConfig;
                if (AlviNiaUtils.isEmpty(host) || AlviNiaUtils.isEmpty(connectionType) || AlviNiaUtils.isEmpty(ttlConfig.ipAddress)) {
                    directCallback(ttlConfig, -90004, "param null, internal error");
                    return;
                }
                String taskId = AlviNiaInner.addToTaskMap(
                        new TaskInfo(host, connectionType, networkJson, resultBuffer, ttlConfig));
                if (taskId != null) {
                    // Positional mapping: getTtl fills the ttl slot, timeoutMs the timeout, port
                    // the size, retryCount the count and detectCount the interval of the native
                    // startPing.
                    AlviNiaInner.startPing(taskId, host, netId, connectionType, ttlConfig.ipAddress,
                            ttlConfig.getTtl(), ttlConfig.timeoutMs, ttlConfig.port, ttlConfig.retryCount, ttlConfig.detectCount);
                    AlviNiaLog.info(TAG, "start ping " + ttlConfig.ipAddress + ", times: " + ttlConfig.timeoutMs + ", interval: " + ttlConfig.retryCount + " by " + connectionType + " with netId: " + String.valueOf(netId));
                }

            }

            @Override
            public void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {

            }
        }, ttlConfig, ttlConfig.host);
    }

    /**
     * Starts MTR on each selected network. network "icmp" or "udp" runs one protocol and "all"
     * runs both, each as its own task. Any other value, or null, starts nothing and reports
     * nothing.
     */
    public static void startMtrInner(PingConfig pingConfig) {
        AlviNiaLog.debug(TAG, "startMtr with context:" + pingConfig.userData);
        if (!checkInit()) {
            return;
        }
        pingConfig.ipAddress = fixDomain(pingConfig.ipAddress);
        startDetect(new DetectDispatcher() {
            @Override
            public void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {
                PingConfig pingConfig = (PingConfig) dectectConfig;
                if (AlviNiaUtils.isEmpty(host) || AlviNiaUtils.isEmpty(connectionType) || AlviNiaUtils.isEmpty(pingConfig.ipAddress)) {
                    directCallback(pingConfig, -90004, "param null, internal error");
                    return;
                }
                if (pingConfig.network != null && (pingConfig.network.equalsIgnoreCase("all") || pingConfig.network.equalsIgnoreCase("icmp"))) {
                    String taskId = AlviNiaInner.addToTaskMap(
                            new TaskInfo(host, connectionType, networkJson, resultBuffer, pingConfig));
                    if (taskId != null) {
                        // Protocol 1 runs the ICMP trace. The UDP branch below passes 17 for the
                        // same positions.
                        AlviNiaInner.startMtr(taskId, host, 1, netId, connectionType, pingConfig.ipAddress,
                                pingConfig.count, pingConfig.interval, pingConfig.timeoutMs, pingConfig.port, pingConfig.detectCount);
                    }
                }
                if (pingConfig.network != null && (pingConfig.network.equalsIgnoreCase("all") || pingConfig.network.equalsIgnoreCase("udp"))) {
                    String taskId = AlviNiaInner.addToTaskMap(
                            new TaskInfo(host, connectionType, networkJson, resultBuffer, pingConfig));
                    if (taskId != null) {
                        AlviNiaInner.startMtr(taskId, host, 17, netId, connectionType, pingConfig.ipAddress,
                                pingConfig.count, pingConfig.interval, pingConfig.timeoutMs, pingConfig.port, pingConfig.detectCount);
                        AlviNiaLog.info(TAG, "start mtr " + pingConfig.ipAddress + ", maxTimes: " + pingConfig.timeoutMs + " by" + connectionType + " with netId: " + String.valueOf(netId));
                    }
                }
            }

            @Override
            public void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {

            }
        }, pingConfig, pingConfig.host);
    }



    private static native int executingTasksNum();

    /**
     * Chooses the networks to probe and calls OverLayDetect once per chosen network, with one
     * ResultBuffer shared by the whole run. Below API 23 it uses only the current network. From
     * API 23, if the config enables it and the active network is not cellular, it probes every
     * connected network with internet and makes sure a cellular one is included. Otherwise it
     * probes only the active network. Exceptions are logged and end the run without a callback.
     */
    @SuppressLint("NewApi")
    private static void startDetect(DetectDispatcher detectDispatcher, Object configData, String host) {
        // A zero from libEnable ends the run with -90002 through directCallback, before any
        // network is inspected.
        if (libEnable() == 0) {
            AlviNiaLog.debug(TAG, "startDetect app not valid");
            DetectConfig detectConfig = (DetectConfig) configData;
            int resultCode = -90002;
            String resultJson = "not authorization";
            directCallback(detectConfig, resultCode, resultJson);
            return;
        }
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        try {
            // An empty host is replaced by a random UUID. That value then becomes the taskId field
            // reported for every task of this run.
            if (host == null || host.isEmpty()) {
                host = UUID.randomUUID().toString();
            }
            // Below API 23 only the current network is probed, with netId -1 and no socket
            // factory.
            if (currentApiVersion < android.os.Build.VERSION_CODES.M) {
                Channel.NetworkHelper helper = new Channel.NetworkHelper(
                        AlviNiaUtils.getApplication().getApplicationContext());
                Channel.NetInfo netInfo = helper.getCurrentNetInfo();
                Channel.ConnectionType type = Channel.getConnectionType(
                        netInfo.isConnected(), netInfo.getType(), netInfo.getSubType());
                JSONObject networkJson = helper.getNetworkJson();
                ResultBuffer resultBuffer = new ResultBuffer();
                OverLayDetect(detectDispatcher, host,
                        Channel.getTypeName(type), null, -1,
                        networkJson, configData, resultBuffer);
                return;
            }

            ResultBuffer resultBuffer = new ResultBuffer();
            Channel.NetworkHelper helper = new Channel.NetworkHelper(
                    AlviNiaUtils.getApplication().getApplicationContext());
            Channel.NetInfo netInfo = helper.getActiveNetInfo();
            Channel.ConnectionType type = Channel.getConnectionType(
                    netInfo.isConnected(), netInfo.getType(), netInfo.getSubType());
            AlviNiaLog.debug(TAG, "current network " +  Channel.getTypeName(type) + ", netId: " + helper.getNetId());
            // Multi-network detection needs enabled set on the config and a non-cellular active
            // network, typically Wi-Fi.
            boolean isMultiplePortsDetect = ((DetectConfig)configData).enabled && !isCellularNetwork(type);
            if (isMultiplePortsDetect){
                Network[] networks = Channel.getNetworks();
                if(networks.length == 0){
                    directCallback((DetectConfig)configData, -9004, "NONE valid Network");
                    return;
                }
                boolean cellularDetected = false;
                Channel.NetInfo netInfo1;
                for (Network network : networks) {
                    netInfo1 = helper.getNetInfo(network);
                    Channel.ConnectionType curType = Channel.getConnectionType(
                            netInfo1.isConnected(), netInfo1.getType(), netInfo1.getSubType());
                    long netId = Channel.getNetId(network);
                    AlviNiaLog.debug(TAG, "detect " + Channel.getTypeName(curType) + " isConnected: "
                            + netInfo1.isConnected() + " type: " + netInfo1.getType() + ", subType: " + netInfo1.getSubType()
                            + ", netId: " + netId);
                    // Networks without the internet capability are skipped.
                    if (!helper.hasInternet(network)){
                        AlviNiaLog.debug(TAG, "not has internet capability");
                        continue;
                    }
                    // Wi-Fi gets netId -1, so it is dispatched with a null socket factory and uses
                    // default sockets. VPN and Ethernet keep their real id. Cellular types set
                    // cellularDetected. Any other type is skipped.
                    if (curType == Channel.ConnectionType.CONNECTION_WIFI) {
                        netId = -1;
                    }else if(curType == Channel.ConnectionType.CONNECTION_VPN ||
                            curType == Channel.ConnectionType.CONNECTION_ETHERNET){
                        //pass
                    }else if (curType == Channel.ConnectionType.CONNECTION_2G
                            || curType == Channel.ConnectionType.CONNECTION_3G
                            || curType == Channel.ConnectionType.CONNECTION_4G
                            || curType == Channel.ConnectionType.CONNECTION_5G
                            || curType == Channel.ConnectionType.CONNECTION_UNKNOWN_CELLULAR){
                        cellularDetected = true;
                    }else{
                        continue;
                    }
                    // A network that is not connected is skipped, even after it has set
                    // cellularDetected.
                    if (!netInfo1.isConnected()) {
                        AlviNiaLog.warn(TAG, "startDetect connection type " + curType + " is not active");
                        continue;
                    }
                    String networkType = Channel.getTypeName(curType);
                    JSONObject networkJson = helper.getNetworkJson(network);
                    // Non-Wi-Fi networks are dispatched with the network's own SocketFactory, so
                    // HTTP traffic is bound to that network.
                    OverLayDetect(detectDispatcher, host, networkType, (netId == -1 ? null : network.getSocketFactory()), netId, networkJson, configData, resultBuffer);
                }
                // When no cellular network was probed, it reuses one already brought up by an
                // earlier request if it can. Otherwise it asks for one, and the detection on it
                // happens later in onAvailable.
                if(!cellularDetected){
                    Network cellularNetwork = waitCellularActive();
                    if(cellularNetwork != null){
                        long cellularNetId = Channel.getNetId(cellularNetwork);
                        netInfo1 = helper.getNetInfo(cellularNetwork);
                        Channel.ConnectionType cellularType = Channel.getConnectionType(
                                netInfo1.isConnected(), netInfo1.getType(), netInfo1.getSubType());
                        String cellularNetworkJson = Channel.getTypeName(cellularType);
                        JSONObject networkJson = helper.getNetworkJson(cellularNetwork);
                        OverLayDetect(detectDispatcher, host, cellularNetworkJson,
                                cellularNetwork.getSocketFactory(), cellularNetId, networkJson, configData, resultBuffer);
                        return;
                    }
                    AlviNiaLog.info(TAG, "startDetect requestCellular");
                    // Copied into an effectively final local because host was reassigned above and
                    // the anonymous callback must capture it.
                    String finalHost = host;
                    requestCellular(helper, new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            cleanNetReqNum();
                            try {
                                long cellularNetId = Channel.getNetId(network);
                                Channel.NetInfo netInfo = helper.getNetInfo(network);
                                if (!netInfo.isConnected()) {
                                    AlviNiaLog.error(TAG, "startDetect can not active cellular");
                                    return;
                                }
                                //将同一helper已经注册的包换掉
                                updateCmdList(helper, cellularNetId);
                                // Records the new cellular id. destroyCmdList clears it again
                                // before the next request.
                                setCellularNetId(cellularNetId);
                                Channel.ConnectionType curType = Channel.getConnectionType(
                                        netInfo.isConnected(), netInfo.getType(), netInfo.getSubType());
                                String networkType = Channel.getTypeName(curType);
                                JSONObject networkJson = helper.getNetworkJson(network);
                                AlviNiaLog.warn(TAG, "######startDetect active " + String.valueOf(helper) + " connection type " + curType + " with netId: " + String.valueOf(cellularNetId));
                                // The late cellular dispatch uses the same resultBuffer as the
                                // networks above, so in debug mode its result joins theirs when it
                                // arrives.
                                OverLayDetect(detectDispatcher, finalHost, networkType, network.getSocketFactory(), cellularNetId, networkJson, configData, resultBuffer);
                            } catch (Throwable e) {
                                AlviNiaLog.error(TAG, "onAvailable exception:" + e.getMessage() + "\n" + e.toString());
                            }
                        }
                    });
                }
                // The multi-network path ends here whether or not a cellular network was found.
                return;
            }
            AlviNiaLog.debug(TAG, "multiplePortsDetect not on");
            // getNetId returns -1 when there is no active network, which is reported as -9004.
            if (helper.getNetId() == -1L) {
                directCallback((DetectConfig)configData, -9004, "current network NONE");
                return;
            }
            JSONObject networkJson = helper.getNetworkJson(helper.getNetwork());
            // Single-network detection passes netId -1 and a null socket factory, so it runs on
            // the default network.
            OverLayDetect(detectDispatcher, host,
                    Channel.getTypeName(type), null,
                    -1, networkJson, configData, resultBuffer);
        } catch (Throwable e) {
            AlviNiaLog.error(TAG, "startDetect exception: " + e.getMessage());
        }
    }


    /**
     * Callback that startDetect invokes once per chosen network. dispatch receives a net id, with
     * -1 meaning the default network. dispatchWithFactory receives a SocketFactory bound to the
     * network, or null for the default.
     */
    public interface DetectDispatcher {
         void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer);
         void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer);
    }
    /**
     * HttpConfig goes to dispatchWithFactory because HTTP needs a SocketFactory. Every other
     * config goes to dispatch. The other starters leave dispatchWithFactory empty, so this routing
     * must match them. A thrown error is reported through AlviNiaReporter and does not reach the
     * caller's probeConfig.
     */
    private static void OverLayDetect(DetectDispatcher detectDispatcher, String host, String connectionType,
                                      SocketFactory socketFactory, long netId, JSONObject networkJson,
                                      Object dectectConfig, ResultBuffer resultBuffer){
        try {
            if (dectectConfig instanceof HttpConfig) {
                detectDispatcher.dispatchWithFactory(host, connectionType, socketFactory, networkJson, dectectConfig, resultBuffer);
            }else {
                detectDispatcher.dispatch(host, connectionType, netId, networkJson, dectectConfig, resultBuffer);
            }
        }catch (Throwable e){
            AlviNiaLog.error(TAG, "OverLayDetect error: " + Log.getStackTraceString(e));
            try {
                JSONObject resultObj = new JSONObject();
                resultObj.put("errCode", "OverLayDetectError");
                resultObj.put("errMsg", e.getMessage());
                resultObj.put("domain", dectectConfig instanceof DetectConfig?((DetectConfig)dectectConfig).ipAddress:"");
                resultObj.put("method", dectectConfig.getClass().getSimpleName());
                AlviNiaReporter.reportError(resultObj, true);
            }catch (Throwable t) {
                AlviNiaLog.error(TAG, "OverLayDetect reportExceptionPoint exception:" + Log.getStackTraceString(t));
            }
        }
    }


    /**
     * Native entry points in aidcnetdetect. Each start method receives the UUID key from
     * addToTaskMap as its first argument and the detection's host string as its second.
     */
    private static native int netspeedInit();
    private static native int libEnable();
    private static native void enableLogDebug(int enable);

    private static native int startPing(String taskId, String host, long netId, String connectionType, String domain, int ttl, int timeout, int size, int count, int interval);

    private static native int startMtr(String taskId, String host, int protocol, long netId, String connectionType, String domain, int maxTimes, int times, int interval, int timeout, int size);

    private static native int startTcpPing(String taskId, String host, long netId, String connectionType, String domain, int maxtimes, int timeout, int size, int count, int interval);

    private static native int startDns(String taskId, String host, long netId, String ip, String target, String dns, String recType, int interval);


    private static native int startUdpDetect(String taskId, String host, long netId, String connectionType,
                                             String domain, int srcPortFrom, String testdata, int timeout, int dstportFrom, int dstportTo,
                                             int algorithm, int mode, int udpEchoPort);


    private static String procSynthesizeDetection(SynthesizeDetection detection, JSONObject resultObj) {
        throw null;
    }

    /**
     * State for interval ping and tcpping summaries, all guarded by intervalDetectionLock and read
     * by procOncePingDetection.
     */
    private static Object intervalDetectionLock = new Object();
    private static boolean intervalDetectionFinished = true;
    private static JSONObject intervalPing = null;
    private static JSONObject intervalTcpPing = null;
    private static Map<String, JSONObject> intervalDetectionMap = null;

    /**
     * Starts the native UDP probe on each selected network. Its mode and echo flag depend on
     * whether ip is "quic".
     */
    public static void startUdpDetectInner(TnetDetectConfig udpDetectConfig) {
        if (!checkInit()) {
            return;
        }
        udpDetectConfig.ipAddress = fixDomain(udpDetectConfig.ipAddress);
        startDetect(new DetectDispatcher() {
            @Override
            public void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {
                TnetDetectConfig udpDetectConfig = (TnetDetectConfig)dectectConfig;
                int mode;
                int udpEcho_port;
                // ip "quic" selects mode 1 and echo-port flag 1. Any other value, including null,
                // selects 0 and 0.
                if("quic".equals(udpDetectConfig.ip)){
                    mode = 1;
                    udpEcho_port = 1;
                } else {
                    mode = 0;
                    udpEcho_port = 0;
                }
                String taskId = AlviNiaInner.addToTaskMap(
                        new TaskInfo(host, connectionType, networkJson, resultBuffer, udpDetectConfig));
                if (taskId != null) {
                    // Positional mapping: ipAddress fills domain, serverPort srcPortFrom, sniHost
                    // testdata, timeoutMs timeout, port dstportFrom, retryCount dstportTo and
                    // detectCount algorithm, followed by mode and the echo flag.
                    AlviNiaInner.startUdpDetect(taskId, host, netId, connectionType, udpDetectConfig.ipAddress,
                            udpDetectConfig.serverPort, udpDetectConfig.sniHost, udpDetectConfig.timeoutMs, udpDetectConfig.port, udpDetectConfig.retryCount, udpDetectConfig.detectCount,
                    mode, udpEcho_port);
                    AlviNiaLog.info(TAG, "start udp detect " + udpDetectConfig.ipAddress + ":" +
                            udpDetectConfig.serverPort + ", maxTimes: " + udpDetectConfig.timeoutMs + ", interval: " + udpDetectConfig.retryCount + " by " + connectionType + " with netId: " + String.valueOf(netId));
                }
            }

            @Override
            public void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {

            }
        }, udpDetectConfig, udpDetectConfig.host);
    }

    public static void startQuicDetectInner(QuicConfig quicDetectConfig) {
        // Builds two ids of 18 hex characters each: "08", then 14 random hex digits, then "00".
        String[] Hex = { "0", "1", "2", "3", "4", "5", "6", "7",
                "8", "9", "a", "b", "c", "d", "e", "f" };
        String scid = "08";
        String dcid = "08";
        int tt= 14;
        for (int i = 0; i < tt; i++) {
            int index = new Random().nextInt(16);
            scid += Hex[index];
        }
        scid += "00";

        for (int i = 0; i < tt; i++) {
            int index = new Random().nextInt(16);
            dcid += Hex[index];
        }
        dcid += "00";
        // The two ids sit between a fixed hex prefix and a fixed hex tail. The whole string
        // travels in sniHost, which startUdpDetectInner passes as the native testdata argument.
        String testData = "cdfa0fa0fa" + scid + dcid +
                "090079292ba16441fc04449dea258f047e9b62c40a13e4f3c107f92b205ad3ce5265e3d239b438cec63981bc7f6e684b18be9be9a2890682c81b769c6d6865d4ea8e174ac2394ac511a59f82a4cc6144a8dc67b833b416b05b110769e4777522eb26f9c38f34c564e2b319a547edf7a88f3073d89c61a7041b22cc6b55e66b8fc93d9d72e7bb1603b41ba93e840797751bd5898c14fb101cd65514a31d860504f90ddb983f995e33b80453637002e640ca1de59fdcf794764afbf21937ad355d5784559b9303e67ea0ae5d7f9569a17cfb068b80e58bcfdcfddd0ed569876165d1d83684b81475742802c36d608acc8d440588607027ecd81af71712d8b92a1e2129b6d979d1f5ec256fff475ae3e6ba2de1589e43e9e301652939ce58494e88b9f23dd2ae419a5d5d9a5ea96bc1c0d5f1240ec7275eeb11c04555436bb2dccedf729a849f0caea3e0092c52e9110bc18f4ec6ef7dce7c5eb60ec3801b181f36ed088dcf8392136e9fec551b53eec6c9a3890671333faffd643e419bb7cbec66cf75f1ffa7f6c924f8d055f714583df5613281606cd7ec964ea61c2dc4cddc10144b69138f282bed2aa2242f1a729d20581495d6c725570931a3fbf12bb1426a5f57486cb8f6b5803214032687715b970faf5e43ceff9ab9c33025f2cb31a8d5da288b88659edb8bf337c1b19b7a9014fea687d98c528b590399e7e65c47171d1eabc5815abf3de8d12fd53942c216c2f3d54f9a44b5bd14c927c4d2d99290f72eaf517697ccffb3e7248673a49eb7fa5e16a4c80cbf42503aa61c345b0b0ae0217b3d9a4f0adad8af0a3599c1f109b149d543225e1580d0d7ac1440f12ca1fbe569fac75a5a8546b5fd55f0af4ad6a15123665fa9923cfbd6d1aad5935950f26d6e2573c1ee01307d16e502573a0498c9c0b8ddc1543c4dd7ae387cc364ad8eed604979479a6a8e34492e3f34b496d26b98000456eea0438b012889e0673e5c30cd31ad3ebc6f307b9b79d0c7dc59846bff0baaa8f1aa2525cf80c42987163740b0207684c961e1b73a330c6ee6c529f9b36e81213e2e25dcfd29316dc5a2943a6dd7bd48a991070ce0c4d2c505bae6a480ccd7c9827228698f5c167875b935dfc65413797fbade34a296ea1633ab7121520eff3f47de34ec8bd0731567a467ad278b70aae835f230d252310dc9cec3adadf4abdda2515b0568f77174a31a07e71348a90ad0d3ac94ddbcbc54e073d710aa4e671fffece1ba126c686642060b759606683b49e464fa611e6ea6a4a167d8f6334aa2a27ad26632da9ffae891feb5c192953c693569efe09c780957502fffc000824659b393ccf717391f3b6adac2587c61ff0a89c4fa5318604b42620fb4f08c042158729917ad1f11966c4ec0f6f85e706cf40c67a0110e1a1fe4f5a58444b43131759b6887c5df0d088378bb1e0676f920a44a78382c7761f318cc69c47421c232db4877b759943a16ff06301258fed67ac4c9ac798d2e5067fed19812094dbdd3a74bdb3bcd97aee4c0598cb5d4fe1cf70c6be50554ac4cbe1ec2016eeaee8327888a66d71bbf2e289b03be02e70271f2d275c8062af4488a054dcaf1066b51d88d3790364046ee447680a2710807d2a7a8734bfba83b144db99d9364e62752532339fe3f6ed60c9ee7c3e4773e6d462edf0bae58";
        // Setting ip to "quic" makes startUdpDetectInner choose mode 1 and echo flag 1, and makes
        // fillExtensionInfo report the method as "quic".
        quicDetectConfig.ip = "quic";
        quicDetectConfig.sniHost = testData;
        startUdpDetectInner(quicDetectConfig);
    }


    /**
     * Runs maxRetries HTTP requests per selected network, each registered as its own task. On the
     * main thread the work is moved to ThreadPoolUtil.submitScheduled, because dispatch sleeps 2 s
     * after every attempt. On any other thread it runs inline and blocks the caller.
     */
    public static void startHttpPingInner(HttpConfig httpConfig){
        if (!checkInit()) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                DetectDispatcher detectDispatcher = new DetectDispatcher() {
                    @Override
                    public void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {

                    }
                    @Override
                    public void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {
                        HttpConfig httpDetectConfig = (HttpConfig) dectectConfig;
                        // A maxRetries of 0 or less sends nothing and reports nothing. For
                        // example, maxRetries 3 sends three requests and blocks for about 6 s in
                        // total.
                        int maxCount = httpDetectConfig.maxRetries;
                        if (maxCount <= 0) {
                            return;
                        }
                        for (int idx = 1; idx <= maxCount; idx++){
                            String url = httpDetectConfig.url;
                            String taskId = AlviNiaInner.addToTaskMap(
                                    new TaskInfo(host, connectionType, networkJson, resultBuffer, httpDetectConfig));
                            if (taskId != null) {
                                // The same HttpConfig object is overwritten on every attempt.
                                // host, alternateHost (set to the task key) and originalHost (set
                                // to the connection type) describe only the latest attempt.
                                httpDetectConfig.host = host;
                                httpDetectConfig.alternateHost = taskId;
                                httpDetectConfig.originalHost = connectionType;
                                // Every attempt gets a new holder around the shared sslContext and
                                // the trustAllCerts manager, whose checks go to the platform
                                // default.
                                httpDetectConfig.sslConfig = new SslContextHolder(sslContext, trustAllCerts[0]);
                                httpDetectConfig.sslConfig.setSocketFactory(sslContext.getSocketFactory());
                                AlviNiaInner.startHttp(socketFactory, httpDetectConfig, idx);
                                AlviNiaLog.info(TAG, "start http ping " + idx + "/" + maxCount + ", " + url
                                        + ", host:" + httpDetectConfig.authority + ", ip:" + httpDetectConfig.host2
                                        + " by " + connectionType + " with connectionType: " + connectionType + ", key: " + taskId);
                            }
                            // Sleeps 2 s after every attempt, the last one included, before the
                            // loop checks its bound.
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                startDetect(detectDispatcher, httpConfig, httpConfig.host);
            }
        };
        // Work is moved off the main thread because it can sleep and resolve names.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadPoolUtil.submitScheduled(run);
        } else {
            run.run();
        }
    }


    /**
     * Probes a remote host through TnetDetectManager, maxRetries times per selected network. An
     * empty ip is first resolved by local DNS. If it stays empty, the call ends with only a log
     * and no result. It uses the same main-thread hand-off as startHttpPingInner.
     */
    public static void startTnetInner(RemoteHostConfig remoteHostConfig){
        if (!checkInit()) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(remoteHostConfig.ip)){
                    try {
                        getTnetIpByLocalDns(remoteHostConfig);
                    }catch (Throwable t){
                        AlviNiaLog.error(TAG, "getTnetIpByLocalDns exception: " + t.getMessage());
                    }

                    if(TextUtils.isEmpty(remoteHostConfig.ip)) {
                        AlviNiaLog.info(TAG, "get tnet ip by localdns is empty. " + remoteHostConfig.host4 + ", url:" + remoteHostConfig.url);
                        return;
                    }
                }
                DetectDispatcher detectDispatcher = new DetectDispatcher() {
                    @Override
                    public void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {
                        RemoteHostConfig remoteHostConfig = (RemoteHostConfig)dectectConfig;
                        // Same loop shape as HTTP: each attempt registers its own task, and the
                        // thread sleeps 2 s after each one.
                        int maxCount = remoteHostConfig.maxRetries;
                        if (maxCount <= 0) {
                            return;
                        }
                        for (int idx = 1; idx <= maxCount; idx++){
                            String taskId = AlviNiaInner.addToTaskMap(
                                    new TaskInfo(host, connectionType, networkJson, resultBuffer, remoteHostConfig));
                            if (taskId != null) {
                                // The shared config carries the latest attempt's host, its task
                                // key in cookie and its connection type in referer when passed to
                                // TnetDetectManager.
                                remoteHostConfig.host = host;
                                remoteHostConfig.cookie = taskId;
                                remoteHostConfig.referer = connectionType;
                                TnetDetectManager.getInstance().startDetect(remoteHostConfig, idx);
                                AlviNiaLog.info(TAG, "start tnet detect " + idx + "/" + maxCount + ", " + remoteHostConfig.url
                                        + ", host:" + remoteHostConfig.host4 + ", ip:" + remoteHostConfig.ip
                                        + " by " + connectionType + " with connectionType: " + connectionType + ", key: " + taskId);
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {

                    }
                };
                startDetect(detectDispatcher, remoteHostConfig, remoteHostConfig.host);
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadPoolUtil.submitScheduled(run);
        } else {
            run.run();
        }
    }

    /**
     * Starts a native TCP ping on each selected network, after stripping any port from ipAddress.
     */
    public static void startTcpPingInner(TcpConfig tcpPingConfig) {
        if (!checkInit()) {
            return;
        }
        tcpPingConfig.ipAddress = fixDomain(tcpPingConfig.ipAddress);
        startDetect(new DetectDispatcher() {
            @Override
            public void dispatch(String host, String connectionType, long netId, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {
                TcpConfig tcpPingConfig = (TcpConfig) dectectConfig;
                String taskId = AlviNiaInner.addToTaskMap(
                        new TaskInfo(host, connectionType, networkJson, resultBuffer, tcpPingConfig));
                if (taskId != null) {
                    // Positional mapping: count fills maxtimes, timeoutMs timeout, port size,
                    // retryCount count and detectCount interval of the native startTcpPing.
                    AlviNiaInner.startTcpPing(taskId, host, netId, connectionType, tcpPingConfig.ipAddress,
                            tcpPingConfig.count, tcpPingConfig.timeoutMs, tcpPingConfig.port, tcpPingConfig.retryCount, tcpPingConfig.detectCount);
                    AlviNiaLog.info(TAG, "start tcpping " + tcpPingConfig.ipAddress + ":" +
                            tcpPingConfig.count + ", maxtimes: " + tcpPingConfig.timeoutMs + ", interval: " + tcpPingConfig.retryCount
                            + " by " + connectionType + " with netId: " + String.valueOf(netId));
                }
            }

            @Override
            public void dispatchWithFactory(String host, String connectionType, SocketFactory socketFactory, JSONObject networkJson, Object dectectConfig, ResultBuffer resultBuffer) {

            }
        }, tcpPingConfig, tcpPingConfig.host);
    }


    /**
     * Set once in init. If creating it failed there, it remains null.
     */
    private static SSLContext sslContext = null;
    /**
     * Cache of the platform default X509TrustManager. It is volatile, so a thread that sees it set
     * also sees a fully built manager.
     */
    private static volatile X509TrustManager sPlatformTrustManager = null;

    /**
     * Returns the first X509TrustManager from the default TrustManagerFactory initialised with the
     * system key store, and caches it. Two threads racing here may each build one, but they end
     * with an equivalent manager. If none exists, or the factory fails, it throws
     * CertificateException.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        X509TrustManager tm = sPlatformTrustManager;
        if (tm != null) {
            return tm;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager candidate : factory.getTrustManagers()) {
                if (candidate instanceof X509TrustManager) {
                    sPlatformTrustManager = (X509TrustManager) candidate;
                    return sPlatformTrustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    /**
     * Single-element array whose manager sends each client and server check to
     * platformTrustManager. getAcceptedIssuers returns an empty array if the platform manager
     * cannot be obtained.
     */
    final static X509TrustManager[] trustAllCerts = new X509TrustManager[] { new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }
        @Override public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }};
    /**
     * Completes the TLS settings from httpDetectConfig.sslConfig and starts one request. When the
     * holder supplies a trust manager or a context, any missing one is filled from platform
     * defaults. Any Throwable is logged, and that attempt never reports.
     */
    private static void startHttp(SocketFactory socketFactory, HttpConfig httpDetectConfig, int id) {
        try {
            String url = httpDetectConfig.url;
            X509TrustManager trustManager = null;
            SSLContext sslContext = null;
            SSLSocketFactory sslSocketFactory = null;

            // A missing host gets a random UUID, the same fallback startDetect uses.
            if (httpDetectConfig.host == null || httpDetectConfig.host.isEmpty()) {
                httpDetectConfig.host = UUID.randomUUID().toString();
            }
            if (httpDetectConfig.sslConfig != null) {
                trustManager = httpDetectConfig.sslConfig.getTrustManager();
                sslContext = httpDetectConfig.sslConfig.getSslContext();
                sslSocketFactory = httpDetectConfig.sslConfig.getSocketFactory();
            }
            if (trustManager != null || sslContext != null) {
                if (trustManager == null) {
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                            TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    // The platform manager is taken only when the factory returns exactly one
                    // X509TrustManager. Otherwise it is logged and trustManager stays null.
                    if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) trustManagers[0];
                    } else {
                        AlviNiaLog.error(TAG, "Unexpected default trust managers:" + Arrays.toString(trustManagers));
                    }
                }

                if (sslContext == null) {
                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[] { trustManager }, null);
                }
                if (sslSocketFactory == null) {
                    sslSocketFactory = sslContext.getSocketFactory();
                }
            }
            startHttpDetectInner(url, socketFactory, httpDetectConfig, trustManager, sslSocketFactory, id);
        } catch (Throwable e) {
            AlviNiaLog.error(TAG, "startHttpPing: " + e.getMessage() + "\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Sends one asynchronous GET. A per-call client is derived from the shared mOkhttpClient, with
     * httpRequestTask as its event listener, one timeout for connect, read and write, and no
     * connection retry. It optionally uses a network-bound socket factory, a pinned address and a
     * Host header. Completion reaches httpRequestTask through complete.
     */
    private static void startHttpDetectInner(String url, SocketFactory socketFactory,
                                              HttpConfig httpDetectConfig, X509TrustManager trustManager,
                                              SSLSocketFactory sslSocketFactory, int id) {
        HttpRequestTask httpRequestTask = new HttpRequestTask(httpDetectConfig, id);
        if (mOkhttpClient == null) {
            // Keeps up to 5 idle connections for 30 s each. Every derived client shares this pool.
            ConnectionPool connectionPool = new ConnectionPool(5, 30L, TimeUnit.SECONDS);
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                    .connectionPool(connectionPool);
            // The SSL settings of whichever call first builds the shared client stay in it for all
            // later calls.
            if (sslSocketFactory != null && trustManager != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            } else if (sslSocketFactory != null){
                builder.sslSocketFactory(sslSocketFactory);
            }
            mOkhttpClient = builder.build();
        }
        OkHttpClient.Builder clientBuilder = mOkhttpClient.newBuilder()
                .eventListener(httpRequestTask)
                .connectTimeout(httpDetectConfig.timeoutMs2, TimeUnit.MILLISECONDS)
                .readTimeout(httpDetectConfig.timeoutMs2, TimeUnit.MILLISECONDS)
                .writeTimeout(httpDetectConfig.timeoutMs2, TimeUnit.MILLISECONDS);
        // With retries off, a failed connection attempt fails the call instead of being retried
        // silently.
        clientBuilder.retryOnConnectionFailure(false);
        if (socketFactory != null) {
            clientBuilder.socketFactory(socketFactory);
        }
        // With host2 set, every hostname in the request resolves to host2 through FixedHostDns.
        if (httpDetectConfig.host2 != null && !httpDetectConfig.host2.equalsIgnoreCase("")) {
            clientBuilder.dns(new FixedHostDns(httpDetectConfig.host2));
        }
        OkHttpClient client = clientBuilder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // authority overrides the Host header, so the server sees that name even when the URL or
        // DNS points elsewhere.
        if (!TextUtils.isEmpty(httpDetectConfig.authority)) {
            requestBuilder.header("host", httpDetectConfig.authority);
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AlviNiaLog.info(TAG, "httpping onResponse code: " + response.code());
                if (httpDetectConfig.sslEnabled) {
                    response.close();
                    return;
                }
                try {
                    // Reads up to bufferSize bytes of the body without consuming it. A failure
                    // here is ignored, and the response is still closed and completed.
                    response.peekBody(httpDetectConfig.bufferSize);
                } catch (Throwable t){

                }
                response.close();
                if (httpRequestTask != null) {
                    httpRequestTask.complete(call);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged. complete is not called, and no result reaches
                // notify from this path.
                AlviNiaLog.error(TAG, "startHttpPing onFailure:\n" + e.getMessage() + "\n" + e.toString());
            }
        });
    }


    /**
     * Fills remoteHostConfig.ip by local DNS through ThreadPoolUtil.runWithTimeout, which is given
     * a 1 s limit and the config's own lock. If the lookup returns nothing, ip stays empty and the
     * caller gives up.
     */
    private static void getTnetIpByLocalDns(RemoteHostConfig remoteHostConfig){

        if (!TextUtils.isEmpty(remoteHostConfig.ip)) {
            return;
        }

        long timeoutSec = 1;
        ThreadPoolUtil.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                    // Checked again inside the task, so a value set by another thread in the
                    // meantime is not overwritten.
                    if (TextUtils.isEmpty(remoteHostConfig.ip)) {
                        String rst = remoteHostConfig.resolveIp();
                        if (!TextUtils.isEmpty(rst)) {
                            remoteHostConfig.ip = rst;
                            AlviNiaLog.info(TAG, "resolve ip by local dns, task: " + remoteHostConfig.host + ", host:" + remoteHostConfig.host4 + ",ip: " + remoteHostConfig.ip);
                            // A locally resolved address sets retryCount2 to 1.
                            remoteHostConfig.retryCount2 = 1;
                        } else {
                            AlviNiaLog.error(TAG, "not resolve ip by local dns, task return: " + remoteHostConfig.host + ", host:" + remoteHostConfig.host4);
                            return;
                        }
                    }
            }
        }, remoteHostConfig.getLock(), timeoutSec, TimeUnit.SECONDS);
    }


}
