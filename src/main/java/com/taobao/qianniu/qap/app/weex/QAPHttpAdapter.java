package com.taobao.qianniu.qap.app.weex;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import hybrid.weex.core.adapter.http.TrackUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Qap的http请求
 */
public class QAPHttpAdapter extends TrackUtil {

    /**
     * Wraps the caller's listener for plain network requests and forwards every callback to it
     * after logging; only onHttpFinish adds work, building statistics and an alarm record before
     * forwarding. A null inner listener is allowed, and then the callbacks only log.
     */
    public class MyOnHttpListener implements OnHttpListener {
        private OnHttpListener onHttpListener;

        /**
         * Kept so onHttpFinish can look up the page record by instanceId and report the URL and
         * the request parameters.
         */
        private WXRequest wxRequest;
        public MyOnHttpListener(WXRequest wxRequest, OnHttpListener onHttpListener){
            this.onHttpListener = onHttpListener;
            this.wxRequest = wxRequest;
        }

        @Override
        public void onHeadersReceived(int i, Map<String, List<String>> map) {
            QAPLogUtils.w(TAG,"sendRequest onHeadersReceived..");
            if(onHttpListener != null){
                onHttpListener.onHeadersReceived(i, map);
            }
        }

        @Override
        public void onHttpFinish(WXResponse response) {
            QAPLogUtils.w(TAG,"sendRequest onHttpFinish..");
            JSONObject allJson = new JSONObject();
            JSONObject statValueJson = new JSONObject();
            JSONObject statDimension = new JSONObject();
            JSONObject statMeasure = new JSONObject();
            // The record may be missing, for example after the page has closed, so every use of it
            // below is guarded or tolerates null.
            QAPAppPageRecord pageRecord = QAPSDKManager.getInstance().getPageRecord(wxRequest.instanceId);
            if(pageRecord != null){
                QAPApp qapApp = pageRecord.getQAPApp();
                if(qapApp != null){
                    statDimension.put("appKey",qapApp.getAppKey());
                    statDimension.put("qapAppVersion",qapApp.getVersionName());
                    allJson.put("appKey",qapApp.getAppKey());
                    allJson.put("qapAppVersion",qapApp.getVersionName());
                }
            }
            String spmName = getNakedValue(wxRequest.url);
            allJson.put("url",spmName);
            statDimension.put("url",spmName);
            // The timing statistic is sent only when the transport put a Long under
            // "actualNetworkTime"; any other type or a missing entry skips it, but the alarm below
            // is still sent.
            if(response != null && response.extendParams != null &&
                    response.extendParams.get("actualNetworkTime") instanceof Long){
                statMeasure.put("time",response.extendParams.get("actualNetworkTime"));
                statValueJson.put("dimensionValues",statDimension);
                statValueJson.put("measureValues",statMeasure);
                QAPSDKManager.getInstance().getUserTrackAdapter().trackStat("qapfetch","load",statValueJson);
            }

            JSONObject monitorPoint = new JSONObject();
            monitorPoint.put("arg",allJson);
            BridgeResult bridgeResult = new BridgeResult();
            JSONObject bridgeResultValue = new JSONObject();
            // The bridge data copies the request parameters, which include the x-traffic-stat
            // value added in sendRequest, and then the stripped URL replaces any "url" parameter.
            bridgeResultValue.putAll(wxRequest.paramMap);
            bridgeResultValue.put("url",spmName);
            bridgeResult.setData(bridgeResultValue);
            // A null response and the status "-1" are both treated as a failed connection and get
            // the same error code and message.
            if(response == null || "-1".equals(response.statusCode)){
                monitorPoint.put("isSuccess",false);
                monitorPoint.put("errorCode","-1");
                monitorPoint.put("errorMsg","ERR_CONNECT_FAILED");
                if(response == null){
                    QAPLogUtils.w(pageRecord,"fetch请求失败，"+" response is null");
                }else{
                    QAPLogUtils.w(pageRecord,"fetch请求失败，"+"statusCode is -1");
                }
                bridgeResult.setErrorCode("-1");
                bridgeResult.setErrorMsg("ERR_CONNECT_FAILED");
            }else {
                // A numeric status counts as success only in 200..299; for example "304" and "500"
                // are reported as errors carrying the status code and the response's message.
                if(TextUtils.isDigitsOnly(response.statusCode)){
                    int statusCode = Integer.parseInt(response.statusCode);
                    if(statusCode >= 200 && statusCode <= 299) {
                        monitorPoint.put("isSuccess",true);
                        bridgeResult.setErrorCode("QAP_SUCCESS");
                        QAPLogUtils.d(pageRecord,"fetch请求成功，"+" with statusCode " + response.statusCode);
                    }else{
                        monitorPoint.put("isSuccess",false);
                        monitorPoint.put("errorCode",response.statusCode);
                        monitorPoint.put("errorMsg",response.errorMsg);
                        bridgeResult.setErrorCode(response.statusCode);
                        bridgeResult.setErrorMsg(response.errorMsg);
                        QAPLogUtils.w(pageRecord,"fetch请求失败，with statusCode " + response.statusCode+" errorMsg:"+response.errorMsg);
                    }
                }else if(!TextUtils.isEmpty(response.errorCode)){
                    monitorPoint.put("isSuccess",false);
                    monitorPoint.put("errorCode",response.errorCode);
                    monitorPoint.put("errorMsg",response.errorMsg);
                    bridgeResult.setErrorCode(response.errorCode);
                    bridgeResult.setErrorMsg(response.errorMsg);
                    QAPLogUtils.w(pageRecord,"fetch请求失败，"+" with errorCode " + response.errorCode);

                }else{
                    // Last case: a non-numeric status without an error code is still a failure and
                    // is reported with the raw status string.
                    QAPLogUtils.w(pageRecord,"fetch请求失败，"+" with statusCode " + response.statusCode);
                    bridgeResult.setErrorCode(response.statusCode);
                    bridgeResult.setErrorMsg(response.errorMsg);
                    monitorPoint.put("isSuccess",false);
                    monitorPoint.put("errorCode",response.statusCode);
                    monitorPoint.put("errorMsg",response.errorMsg);
                }
            }
            // The trouble-shooting entry needs the page's uuid, so it is skipped when no page
            // record was found.
            if(pageRecord != null) {
                QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(
                        pageRecord.getQAPAppPageIntent().getUuid(),
                        QAP.getApplication().getString(R.string.qap_fetch_state), bridgeResult.isSuccess(),
                        bridgeResult.getResult());
            }
            // The alarm is sent for every response, successful or not, before the caller sees the
            // result.
            QAPSDKManager.getInstance().getUserTrackAdapter()
                    .trackAlarm("qapfetch","fetch",monitorPoint);
            // The caller is told last, so the reports above are already sent when its callback
            // runs.
            if(onHttpListener != null){
                onHttpListener.onHttpFinish(response);
            }
        }

        @Override
        public void onHttpResponseProgress(int i) {
            QAPLogUtils.w(TAG,"sendRequest onHttpResponseProgress..");
            if(onHttpListener != null){
                onHttpListener.onHttpResponseProgress(i);
            }
        }

        @Override
        public void onHttpStart() {
            QAPLogUtils.w(TAG,"sendRequest onHttpStart..");
            if(onHttpListener != null){
                onHttpListener.onHttpStart();
            }
        }

        @Override
        public void onHttpUploadProgress(int i) {
            QAPLogUtils.w(TAG,"sendRequest onHttpUploadProgress..");
            if(onHttpListener != null){
                onHttpListener.onHttpUploadProgress(i);
            }
        }

    }

    /**
     * Log tag shared by the outer class and the listener classes.
     */
    private static String TAG = "QAPHttpAdapter";


    /**
     * Error messages placed in WXResponse.errorMsg by the local loading paths; ERR_UNKNOWN is
     * followed by "|" and the exception message.
     */
    public static final String ERR_FILE_NOT_FOUND = "QAP_FILE_NOT_FOUND";
    public static final String ERR_INSECURITY = "QAP_ERR_INSECURITY";
    public static final String ERR_UNKNOWN = "QAP_UNKNOWN_ERR";
    /**
     * Maps an app id to the elapsedRealtime of its last failed local page load; at most 100 app
     * ids are kept, and evicted ones lose their cooldown.
     */
    private LruCache<String, Long> sRetryTimeMap = new LruCache<>(100);

    private void loadFromLocal(QAPAppPageRecord qapAppPageRecord, final String url, final OnHttpListener onHttpListener) {
        QAPLogUtils.w(TAG,"loadFromLocal qapAppPageRecord = " + qapAppPageRecord + ", url = "+ url);
        final WXResponse response = new WXResponse();
        // readLoadFile writes into extendParams, so the map must exist before any path reaches it.
        if (response.extendParams == null) {
            response.extendParams = new HashMap<String, Object>();
        }
        try {
            long packageStartTime = System.currentTimeMillis();

            String realPath = this.getActualValue(url);

            if(url.startsWith("qap://")) {
                String[] realPathWithParamsString = realPath.split("\\?");
                if (realPathWithParamsString.length >= 2) {
                    realPath = realPathWithParamsString[0];
                }
            }
            // Both forms map into the package's "qap" folder: "/pages/a.js" and "pages/a.js" each
            // become "qap/pages/a.js".
            if (realPath.startsWith("/")) {
                realPath = "qap" + realPath;
            } else {
                realPath = "qap/" + realPath;
            }
            QAPApp qapApp = qapAppPageRecord.getQAPApp();

            // Looks up the installed package that matches the app's current package MD5; null or a
            // missing directory means no usable full package.
            File appFile = QAPPackageManager.getInstance().getInstalledPackage(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5());

            File pageFile = null;
            if(appFile != null && appFile.exists()){
                pageFile = new File(appFile, realPath); //使用最新的全量包
            }

            // Covers both a missing package and a package that lacks this page.
            if (pageFile == null || !pageFile.exists()) { //增量包-页面不存在需要兜底
                // The lifecycle onCreate script neither starts nor uses the cooldown, so its
                // absence goes straight to the not-found reply.
                if(!TextUtils.equals("qap/lifecycle/onCreate.js",realPath)) {
                    Long loadFailBaseTime = sRetryTimeMap.get(qapApp.getId());
                    // Within 30 minutes (1,800,000 ms) of the previous failure for this app, the
                    // page is looked for in the base package instead. The first failure only
                    // records its time, so the base package is tried from the second failure
                    // onwards.
                    if (loadFailBaseTime != null
                            && (SystemClock.elapsedRealtime() - loadFailBaseTime) < 30 * 60 * 1000) {
                        //没过冷却期就通过基础包拉起页面
                        appFile = QAPPackageManager.getInstance().getInstalledPackage(
                                qapApp.getSpaceId(), qapApp.getId(), qapApp.getBasePackageMD5());
                        // If the base package exists and contains the page, it is read and the
                        // method returns without touching the failure time.
                        if (appFile != null && appFile.exists()) {
                            // 尝试再从基础包读取一下（如果基础包也没有则直接报错）
                            appFile = QAPPackageManager.getInstance().getInstalledPackage(
                                    qapApp.getSpaceId(), qapApp.getId(), qapApp.getBasePackageMD5());
                            File basePageFile = new File(appFile, realPath);
                            if (basePageFile.exists()) {
                                readLoadFile(qapAppPageRecord, appFile, realPath, packageStartTime, url, response, onHttpListener);
                                return;
                            }
                        }
                    }
                    // Every failure that reaches here restarts the 30-minute window from now.
                    sRetryTimeMap.put(qapApp.getId(), SystemClock.elapsedRealtime());
                }
                // pageFile may be null here when no package was found, and the log then shows
                // "null".
                QAPLogUtils.w(qapAppPageRecord, "加载离线包失败， page not exists :" + pageFile);
                // The not-found reply uses the bundle-download-failed error code with
                // ERR_FILE_NOT_FOUND as the message.
                if (onHttpListener != null) {
                    response.errorCode =  WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                    response.errorMsg = ERR_FILE_NOT_FOUND;
                    onHttpListener.onHttpFinish(response);
                }
            } else {
                readLoadFile(qapAppPageRecord, appFile, realPath, packageStartTime, url,response,onHttpListener);
                QAPLogUtils.w(qapAppPageRecord, "加载离线包， with page :" + pageFile);
            }
        } catch (Exception e) {
            // Any exception, such as a null app from the record, is reported as ERR_UNKNOWN
            // followed by the exception message.
            QAPLogUtils.e(qapAppPageRecord, "加载离线jsbundle失败，"+" with exception", e);
            if (onHttpListener != null) {
                response.errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                response.errorMsg = ERR_UNKNOWN+"|"+e.getMessage();
                onHttpListener.onHttpFinish(response);
            }
        }
    }

    /**
     * 从线上获取JSBundle或者从本地磁盘缓存中获取JSBundle如果获取失败则从线上加载
     */
    private void loadFromServerOrCache(QAPAppPageRecord qapAppPageRecord, WXRequest request, final OnHttpListener onHttpListener) {
        // Serves a JavaScript bundle from a disk cache keyed by the MD5 of the full request URL,
        // and only on a cache miss or read error goes to the network and then rewrites the cache.
        QAPLogUtils.w(qapAppPageRecord,"loadFromServerOrCache");
        QAPPackageManager qapPackageManager = QAPPackageManager.getInstance();

        long requestStartTime = System.currentTimeMillis();

        QAPApp qapApp = qapAppPageRecord.getQAPApp();
        String strResponse = null;
        BufferedSource bufferedSource = null;
        try {
            File baseJsBundleFileDir;
            // Apps get their own app directory; without an app, all bundles share the "BundleUrl"
            // space directory.
            if (qapApp != null) {
                baseJsBundleFileDir = qapPackageManager.getAppDirectory(qapApp.getSpaceId(), qapApp.getId());
            } else {
                baseJsBundleFileDir = qapPackageManager.getSpaceDirectory("BundleUrl");
            }
            // The cache is used only when the directory already exists or can be created;
            // otherwise the miss is logged and the request goes to the network.
            if (baseJsBundleFileDir.exists() || (!baseJsBundleFileDir.exists() && baseJsBundleFileDir.mkdirs())) {
                File cacheFile = new File(baseJsBundleFileDir, MD5Utils.getMD5String(request.url));
                // The read checks only existence, readability and non-zero length, so any cached
                // file is served as long as it is present.
                if (cacheFile.exists() && cacheFile.canRead() && cacheFile.length() > 0) {
                    bufferedSource = Okio.buffer(Okio.source(cacheFile));
                    strResponse = bufferedSource.readString(Charset.forName("UTF-8"));
                }
            } else {
                QAPLogUtils.w(qapAppPageRecord,"下载jsbundle失败，mkdir fail:" + baseJsBundleFileDir.getAbsolutePath());
            }
            // A cache hit is reported as status "200" with timing in "packageSpendTime", the same
            // shape readLoadFile produces for local packages.
            if (!TextUtils.isEmpty(strResponse)) {
                if (onHttpListener != null) {
                    long requestTime = System.currentTimeMillis() - requestStartTime;
                    WXResponse wxResponse = new WXResponse();
                    if (wxResponse.extendParams == null) {
                        wxResponse.extendParams = new HashMap<String, Object>();
                    }
                    wxResponse.extendParams.put("packageSpendTime", requestTime);
                    wxResponse.statusCode = "200";
                    wxResponse.originalData = strResponse.getBytes();
                    wxResponse.extendParams.put("requestType", "qapApp");
                    wxResponse.extendParams.put("connectionType", "qapApp");
                    QAPLogUtils.w(qapAppPageRecord,"下载jsbundle成功"+" was returned");
                    onHttpListener.onHttpFinish(wxResponse);
                }
                // Returns on a hit even without a listener, so no network request is made in that
                // case.
                return;
            }
        } catch (Exception e) {
            // A failed read is only logged; control falls through to the network request below.
            QAPLogUtils.e(qapAppPageRecord,"下载jsbundle失败，"+" Read cache failed ," + "js url : " + request.url, e);
        } finally {
            IOUtils.closeQuietly(bufferedSource);
        }
        // Network path: the caller is told first, and the cache is written after its callback
        // returns.
        super.sendRequest(request, new OnHttpListener() {
            @Override
            public void onHeadersReceived(int i, Map<String, List<String>> map) {
                QAPLogUtils.w(TAG,"loadFromServerOrCache onHeadersReceived..");
                if (onHttpListener != null) {
                    onHttpListener.onHeadersReceived(i, map);
                }
            }

            @Override
            public void onHttpFinish(WXResponse wxResponse) {
                QAPLogUtils.w(TAG,"loadFromServerOrCache onHttpFinish..");
                if (onHttpListener != null) {
                    onHttpListener.onHttpFinish(wxResponse);
                }

                // The raw bytes take priority over the data string when both are present.
                String jsBundle = wxResponse.data;
                if (wxResponse.originalData != null) {
                    jsBundle = new String(wxResponse.originalData);
                }
                // The body is cached only when it is non-empty and the status code is 2xx.
                if (!TextUtils.isEmpty(jsBundle) && isSuccessStatus(wxResponse.statusCode)) {
                    BufferedSink bufferedSink = null;
                    QAPPackageManager qapPackageManager = QAPPackageManager.getInstance();
                    try {
                        File baseJsBundleFileDir;
                        if (qapApp != null) {
                            baseJsBundleFileDir = qapPackageManager.getAppDirectory(qapApp.getSpaceId(), qapApp.getId());
                        } else {
                            baseJsBundleFileDir = qapPackageManager.getSpaceDirectory("BundleUrl");
                        }
                        if (baseJsBundleFileDir.exists() || (!baseJsBundleFileDir.exists() && baseJsBundleFileDir.mkdirs())) {
                            bufferedSink = Okio.buffer(Okio.sink(new File(baseJsBundleFileDir, MD5Utils.getMD5String(request.url))));
                            bufferedSink.writeUtf8(jsBundle);
                        }
                    } catch (Exception e) {
                        // A failed write is only logged; the caller already has its response.
                        QAPLogUtils.e(qapAppPageRecord,"下载jsbundle失败，"+" Read cache failed ," + "js url : " + request.url);
                    } finally {
                        IOUtils.closeQuietly(bufferedSink);
                    }
                } else {
                    QAPLogUtils.w(qapAppPageRecord,"下载jsbundle失败，"+" with url " + request.url + " return empty");
                }
            }

            @Override
            public void onHttpResponseProgress(int i) {
                QAPLogUtils.w(TAG,"loadFromServerOrCache onHttpResponseProgress..");
                if (onHttpListener != null) {
                    onHttpListener.onHttpResponseProgress(i);
                }
            }

            @Override
            public void onHttpStart() {
                QAPLogUtils.w(TAG,"loadFromServerOrCache onHttpStart..");
                if (onHttpListener != null) {
                    onHttpListener.onHttpStart();
                }
            }

            @Override
            public void onHttpUploadProgress(int i) {
                QAPLogUtils.w(TAG,"loadFromServerOrCache onHttpUploadProgress..");
                if (onHttpListener != null) {
                    onHttpListener.onHttpUploadProgress(i);
                }
            }
        });
    }

    /**
     * Checks and reads one page file from an installed package directory and fills the shared
     * response: status "200", the bytes and timing on success, or the bundle-download-failed error
     * code with an ERR_ message otherwise. Nothing is reported when onHttpListener is null.
     */
    private void readLoadFile(QAPAppPageRecord qapAppPageRecord, File installedAppDir, String realPath,long packageStartTime, String url, WXResponse response, OnHttpListener onHttpListener) {
        try {
            File pageFile = new File(installedAppDir, realPath);
            // Rejects paths that resolve outside the package, such as "qap/../../x.js", replying
            // as if the file were missing.
            if (!isInsideDirectory(installedAppDir, pageFile)) {
                QAPLogUtils.w(qapAppPageRecord, "加载离线jsbundle失败，"+" page outside package: " + realPath);
                if (onHttpListener != null) {
                    response.errorCode =  WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                    response.errorMsg = ERR_FILE_NOT_FOUND;
                    onHttpListener.onHttpFinish(response);
                }
                return;
            }
            boolean isInsecurity = false;
            // Debuggable packages skip the page security check, so debug bundles that fail it
            // still load.
            boolean isUseDebugJsBundle = QAPDebugger.getInstance().checkPackageIsDebuggable(qapAppPageRecord.getQAPApp().getSpaceId(), qapAppPageRecord.getQAPApp().getId());
            if (!isUseDebugJsBundle) {
                // The package manager decides whether the page file passes for this page and
                // package; a failing page is refused with ERR_INSECURITY.
                isInsecurity = !QAPPackageManager.getInstance().checkPageIsSecurity(qapAppPageRecord.getQAPAppPage(), installedAppDir, pageFile);
            } else {
                QAPLogUtils.d(qapAppPageRecord, "加载离线jsbundle" +" with isUseDebug true");
            }
            if (isInsecurity) {
                QAPLogUtils.w(qapAppPageRecord, "加载离线jsbundle" +" isInsecurity true");
                if (onHttpListener != null) {
                    response.errorCode =  WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                    response.errorMsg = ERR_INSECURITY;
                    onHttpListener.onHttpFinish(response);
                }
                return;
            }
            // The time logged below covers path resolution, checks and reading, measured from the
            // start time passed in by loadFromLocal.
            String bundleContent = FileUtils.readUtf8File(pageFile);
            QAPLogUtils.w("qap-app", "读取文件耗时: " + (System.currentTimeMillis() - packageStartTime) + "ms, url:" + url);
            // An empty or unreadable-as-empty file gets the same reply as a missing one.
            if (TextUtils.isEmpty(bundleContent)) {
                QAPLogUtils.w(qapAppPageRecord, "加载离线jsbundle失败，"+" bundleContent is empty");
                if (onHttpListener != null) {
                    response.errorCode =  WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                    response.errorMsg = ERR_FILE_NOT_FOUND;
                    onHttpListener.onHttpFinish(response);
                }
                return;
            }
            // "packageSpendTime" is the milliseconds from packageStartTime to now; extendParams
            // was created by loadFromLocal.
            if (onHttpListener != null) {
                long responseTime = System.currentTimeMillis() - packageStartTime;
                response.extendParams.put("packageSpendTime", responseTime);
                response.statusCode = "200";
                response.originalData = bundleContent.getBytes();
                response.extendParams.put("requestType", "qapApp");
                response.extendParams.put("connectionType", "qapApp");
                QAPLogUtils.d(qapAppPageRecord, "加载离线jsbundle成功"+" was returned");
                onHttpListener.onHttpFinish(response);
                return;
            }
        }catch (IOException e){
            // Only IOException is caught here, covering canonical path resolution and file
            // reading; other exceptions reach loadFromLocal's handler.
            QAPLogUtils.e(qapAppPageRecord, "加载离线jsbundle失败，"+" with exception", e);
            if (onHttpListener != null) {
                response.errorCode =  WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                response.errorMsg = ERR_UNKNOWN+"|"+e.getMessage();
                onHttpListener.onHttpFinish(response);
            }
            return;
        }

    }


    /**
     * Compares canonical paths, so symbolic links and ".." segments are resolved before the prefix
     * test.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Ending the prefix with a separator stops "/data/app1" from matching "/data/app10/x.js".
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    private static boolean isSuccessStatus(String statusCode) {
        // Strings longer than three digits are rejected before parsing, so "0200" is false and no
        // value can overflow int.
        if (TextUtils.isEmpty(statusCode) || !TextUtils.isDigitsOnly(statusCode) || statusCode.length() > 3) {
            return false;
        }
        // Only 200..299 count as success: "204" is true, "304" is false.
        int code = Integer.parseInt(statusCode);
        return code >= 200 && code <= 299;
    }

    @NonNull
    public String getActualValue(String url) {
        return url.substring(6);
    }


    public String getNakedValue(String url){
        if(!TextUtils.isEmpty(url)){
            int indexOf = url.indexOf("?");
            // A "?" at index 0 leaves the URL as it is, so "?x=1" is not cut to an empty string.
            if(indexOf > 0){
                url = url.substring(0,indexOf);
            }
        }
        return url;
    }

    @Override
    public void sendRequest(final WXRequest request, OnHttpListener onHttpListener) {
        QAPAppPageRecord qapPageRecord = QAPSDKManager.getInstance().getPageRecord(request.instanceId);
        // low 16 bits of a numeric app id, added to the traffic statistics tag
        int appIdBits = 0;
        if(qapPageRecord != null && qapPageRecord.getQAPApp() != null && !TextUtils.isEmpty(qapPageRecord.getQAPApp().getId()) && TextUtils.isDigitsOnly(qapPageRecord.getQAPApp().getId())){
            // Only an all-digit app id is used, masked to 16 bits: id "70000" gives 70000 & 0xffff
            // = 4464, which is added to the base value.
            appIdBits = Integer.parseInt(qapPageRecord.getQAPApp().getId()) & 0xffff;
        }
        // The header value is added to existing parameters, or to a new map when the request has
        // none.
        if(request.paramMap != null){
            request.paramMap.put("x-traffic-stat", String.valueOf(0x5a830000 + appIdBits));
        }else{
            request.paramMap = new HashMap<>();
            request.paramMap.put("x-traffic-stat", String.valueOf(0x5a830000 + appIdBits));
        }
        if (!TextUtils.isEmpty(request.url) && request.url.startsWith("qap://") && qapPageRecord != null) {
            QAPLogUtils.w(TAG,"start loadFromLocal");
            loadFromLocal(qapPageRecord, request.url, onHttpListener);
            return;
        } else if (qapPageRecord != null && (qapPageRecord.getQAPAppPageIntent().getStartType() & 2) == 2 && request.url.endsWith(".js")) {
            QAPLogUtils.w(TAG,"start loadFromServerOrCache");
            loadFromServerOrCache(qapPageRecord, request, onHttpListener);
            return;
        }
        QAPLogUtils.w(TAG,"start sendRequest");
        // All remaining requests go to the network through the parent, with statistics added by
        // MyOnHttpListener.
        super.sendRequest(request, new MyOnHttpListener(request,onHttpListener));
    }
}
