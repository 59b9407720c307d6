/*
 * Starts a QAP app in debug mode from a remote description. It downloads qap.json over HTTP and,
 * if a package URL was set, also downloads that zip and reads qap.json from inside it. startQAP
 * then checks the required JS SDK version, registers or updates the app record with debug values
 * and marks it debuggable. It optionally deploys the zip, points Weex at the debug proxy when no
 * container class exists, and opens the app page. Most failures end in a toast or a printed trace.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.download.QAPDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPJson;
import com.taobao.qianniu.qap.plugin.packages.QAPJsonParser;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.qui.component.CoToast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QAPStartDebugURIProcessor extends AbsQAPURIProcessor {

    private static final String sTAG = "QAPStartDebugURIProcessor";
    /**
     * URL of the app's qap.json; it is always downloaded, even when a package URL is set and the
     * package's own qap.json is used instead.
     */
    private String qapJsonURL;
    /**
     * Optional zip package URL, set through setPackageURL before process(); when set, debugging
     * uses the downloaded package instead of the remote qap.json alone.
     */
    private String packageURL;

    /**
     * targetUrl is the original debug link; startQAP parses it again for the debug proxy and
     * forwards it to the container as debug info.
     */
    public QAPStartDebugURIProcessor(String spaceId, Activity activity, String qapJsonURL, String targetUrl) {
        super(spaceId, activity, targetUrl);
        this.qapJsonURL = qapJsonURL;
    }

    /**
     * Without a debug link, no proxy is built in startQAP and a container receives null as debug
     * info.
     */
    public QAPStartDebugURIProcessor(String spaceId, Activity activity, String qapJsonURL) {
        super(spaceId, activity, null);
        this.qapJsonURL = qapJsonURL;
    }

    //直接使用okhttpclient下载
    private String downloadQapJsonToString(String qapJsonURL) {
        OkHttpClient okHttpClient = null;
        Call call = null;
        String qapJsonString = null;
        try {
            okHttpClient = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder().get();
            requestBuilder.url(qapJsonURL);

            call = okHttpClient.newCall(requestBuilder.build());
            // execute() blocks the calling thread until the response arrives; any failure,
            // including a null body, is logged and the method returns null.
            Response response = call.execute();
            qapJsonString = response.body().string();
        } catch (Exception e) {
            Log.e("TAG", "downloadQapJsonToString() failed", e);
        }
        return qapJsonString;
    }

    private void obtainQapJsonString() {
        // The qap.json download runs synchronously on whatever thread called process().
        final String qapJsonString = downloadQapJsonToString(qapJsonURL);
        if (!TextUtils.isEmpty(packageURL)) {//远程zip debug
            // The zip is saved in the app cache directory under pkg_ plus the MD5 of its URL, so
            // the same URL always maps to the same file name.
            QAPDownloader.getInstane().download(
                    QAP.getApplication(),
                    "",
                    packageURL,
                    "",
                    FileUtils.getAppCacheDir().getAbsolutePath(),
                    "pkg_" + MD5Utils.getMD5String(packageURL) + ".zip",
                    new UpdateCallback() {
                        @Override
                        public void onDownloadStart() {

                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                            BufferedInputStream bi = null;
                            ZipInputStream zi = null;
                            ZipFile zipFile = null;
                            try {
                                // The zip is read twice: ZipInputStream walks the entry names, and
                                // ZipFile opens the matching entry's data.
                                zipFile = new ZipFile(file);
                                StringBuilder stringBuilder = new StringBuilder();
                                bi = new BufferedInputStream(new FileInputStream(file));
                                zi = new ZipInputStream(bi);
                                ZipEntry zipEntry;
                                while ((zipEntry = zi.getNextEntry()) != null) {
                                    // Only an entry named exactly qap.json, ignoring case, at the
                                    // archive root matches; its lines are joined without line
                                    // breaks.
                                    if ("qap.json".equalsIgnoreCase(zipEntry.getName())) {
                                        BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                                        String line = null;
                                        while ((line = br.readLine()) != null) {
                                            stringBuilder.append(line);
                                        }
                                        br.close();
                                    }
                                }
                                zi.closeEntry();
                                // If no qap.json entry exists, the builder stays empty and
                                // startQAP shows the failure toast.
                                startQAP(stringBuilder.toString(), file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Only I/O errors reach this toast; a failed download calls
                                // onDownloadFail, which does nothing.
                                CoToast.showShort(QAP.getApplication(), QAP.getApplication().getString(R.string.qapdebug_activity_failed_to_get_qapjson_unable_to));
                            } finally {
                                IOUtils.closeQuietly(bi);
                                IOUtils.closeQuietly(zi);
                                if (zipFile != null) {
                                    try {
                                        zipFile.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDownloadFail(String fileName, String reason) {

                        }

                        @Override
                        public void onUnzipSuccess(File file) {

                        }

                        @Override
                        public void onUnzipFail(String fileName, String reason) {
                        }
                    });
        } else {//远程qap.json debug
            // Without a package URL the downloaded text goes straight to startQAP, and a failed
            // download arrives as null.
            startQAP(qapJsonString, null);
        }
    }

    /**
     * unzippedPkg is the downloaded zip file itself, or null on the qap.json-only path.
     */
    private void startQAP(final String qapJsonString, File unzippedPkg) {
        final File debugPkg = unzippedPkg;
        // Null or empty qap.json text stops here with a toast.
        if (TextUtils.isEmpty(qapJsonString)) {
            CoToast.showShort(QAP.getApplication(), QAP.getApplication().getString(R.string.qapdebug_activity_failed_to_get_qapjson_unable_to));
            return;
        }
        try {
            // Any exception from here on, including parse errors, skips the page start and only
            // prints the trace.
            QAPJson qapJson = new QAPJsonParser(activity, spaceId, "").parse(qapJsonString);
            String jssdkAppVersion = JSServiceManager.getVersion();
            String sdkDebugVerion = JSServiceManager.getOverWriteVersion();
            String jssdk = qapJson.getJssdk();
            //jssdk须在[sdkDebugVerion, jssdkAppVersion]范围内，或前三位与当前版本一致
            if (!((VersionUtils.compareVersion(jssdk, sdkDebugVerion) >= 0) && (VersionUtils.compareVersion(jssdkAppVersion, jssdk) >= 0))
                    && !(jssdk.length() >= 3 && jssdkAppVersion.length() >= 3 && TextUtils.equals(jssdk.substring(0, 3), jssdkAppVersion.substring(0, 3)))) {
                CoToast.showShort(QAP.getApplication(),
                        QAP.getApplication().getString(R.string.qapdebug_activity_current_application_does_not_specify_qapsdk)
                                + sdkDebugVerion + "-" + jssdkAppVersion + QAP.getApplication().getString(R.string.qapdebug_activity_your_version_is) + jssdk);
                return;
            }
            Bundle arguments = new Bundle();
            // An app already known under this space and app key is reused; otherwise a new record
            // uses the app key as its id, with type QAP.
            QAPApp qapApp = QAPAppManager.getInstance().queryPluginByAppKey(spaceId, qapJson.getAppKey());
            if (qapApp == null) {
                qapApp = new QAPApp();
                qapApp.setAppType("QAP");
                qapApp.setId(qapJson.getAppKey());
                qapApp.setSpaceId(spaceId);
                qapApp.setAppKey(qapJson.getAppKey());
            } else {
                // A stored record whose id differs from its app key gets need_sso in the page
                // arguments.
                if (!TextUtils.equals(qapApp.getId(), qapApp.getAppKey())) {
                    arguments.putBoolean("need_sso", true);
                }
            }

            // The record takes the downloaded qap.json text and uses its version for both version
            // code and version name.
            qapApp.setQAPJson(qapJsonString);
            qapApp.setVersionCode(qapJson.getVersion());
            qapApp.setVersionName(qapJson.getVersion());
            qapApp.setPackageMD5("debug");

            JSONObject pageParams = new JSONObject();
            pageParams.put("from", QAPSDKManager.getInstance().getEnvironmentInfo().getTrackValue());
            pageParams.put("version", QAPSDKManager.getInstance().getEnvironmentInfo().getAppVersion());
            pageParams.put("ttid", QAPSDKManager.getInstance().getEnvironmentInfo().getTtid());

            // The qap.json-only path marks the app debuggable as an app, while the package path
            // removes that mark.
            if (TextUtils.isEmpty(packageURL)) {
                QAPDebugger.getInstance().addDebuggableApp(qapApp.getSpaceId(), qapApp.getId());
            } else {
                QAPDebugger.getInstance().removeDebuggableApp(qapApp.getSpaceId(), qapApp.getId());
            }
            try {
                QAP.getInstance().registerApp(qapApp);
                // The zip is deployed only after registration succeeds; a RegisterAppException
                // skips deployment, but the page is still opened.
                if (debugPkg != null && debugPkg.exists()) {
                    QAPPackageManager.getInstance().deployFullDebugPackage(qapApp, debugPkg);
                }
            } catch (RegisterAppException e) {
                e.printStackTrace();
            }

            QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(4);
            qapAppPageIntent.setSpaceId(spaceId);
            qapAppPageIntent.setAppId(qapApp.getId());
            qapAppPageIntent.setArgumentsBundle(arguments);
            qapAppPageIntent.setPageParams(pageParams);

            // With no push adapter, or an adapter that returns no class, the else branch runs
            // instead.
            Class activityClass = QAPSDKManager.getInstance().getAppPushAdapter() != null ? QAPSDKManager.getInstance().getAppPushAdapter().getContainerClass(qapApp)
                    : null;
            if (activityClass != null) {
                qapAppPageIntent.setActivityClass(activityClass.getName());
                // The container class receives the debug link, space and app id in the arguments
                // instead of the SDK being reloaded here.
                arguments.putBoolean("qap_plugin_debugable", true);
                arguments.putString("qap_plugin_debug_info", targetUrl);
                arguments.putString("qap_plugin_debug_spaceid", spaceId);
                arguments.putString("qap_plugin_debug_appid", qapApp.getId());

            } else {
                //非业务包，直接reload SDK连接debug
                if (!TextUtils.isEmpty(targetUrl)) {
                    //解析url
                    JSONObject urlJson;
                    String urlJsonString = targetUrl;
                    if (targetUrl.contains("qap://debug?debugInfo=")) {
                        urlJsonString = targetUrl.substring("qap://debug?debugInfo=".length());
                    }
                    urlJson = JSON.parseObject(urlJsonString);
                    String ip = urlJson.getString("ip");
                    int weexDebugPort = Integer.parseInt(urlJson.getString("weexDebugPort"));
                    String bundleId = urlJson.getString("bundleId");
                    String weexDebugProxy = "ws://" + ip + ":" + weexDebugPort + "/debugProxy/native/" + bundleId;
                    // reloadSDK uses this proxy only when no proxy URL is set yet; otherwise it
                    // keeps the earlier one and just reloads.
                    QAPDebugger.reloadSDK(QAP.getApplication(), weexDebugProxy);
                }
            }

            //不管什么包类型，都允许打开
            QAPDebugger.getInstance().addDebuggablePackage(qapApp.getSpaceId(), qapApp.getId());
            // A failed page start lands in the catch below and is only printed.
            QAP.getInstance().startPage(activity, qapAppPageIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean process() {
        // The loading toast shows first; the downloads and page start then run from the calling
        // thread, so the true result does not mean the page opened.
        CoToast.showShort(QAP.getApplication(), QAP.getApplication().getString(R.string.qapdebug_activity_loading_components_please_wait_a_moment));
        obtainQapJsonString();
        return true;
    }

    /**
     * Returns this so the call can be chained before process().
     */
    public QAPStartDebugURIProcessor setPackageURL(String packageURL) {
        this.packageURL = packageURL;
        return this;
    }

}
