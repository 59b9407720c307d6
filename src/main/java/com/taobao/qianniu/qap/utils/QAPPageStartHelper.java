/*
 * Opens a QAP app page, first fetching the app's package when the app type is "QAP" but it carries
 * no QAP json. On that path the download callback parses the unzipped package, copies its version
 * and raw json onto the app, registers the app with the app manager and starts a page intent. A
 * download, unzip, parse, register or start failure in the callback falls back to the default
 * route. The default route refreshes the app and opens a page at the app's URL.
 * downloadQAPPackages only requests downloads, with no callback.
 */
package com.taobao.qianniu.qap.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.exceptions.QAPJsonException;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPJson;
import com.taobao.qianniu.qap.plugin.packages.QAPJsonParser;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public class QAPPageStartHelper {
    private static final String TAG = "QAPPageStartHelper";

    @WorkerThread
    public static void downloadQAPPackages(Context context, List<QAPApp> qapApps) throws QAPJsonException, JSONException {
        // A null or empty list does nothing; each app is downloaded with an empty first argument
        // and a null callback, so no result is reported back here.
        if (qapApps != null && qapApps.size() > 0) {
            for (QAPApp qapApp : qapApps) {
                QAPPackageDownloader.getInstance().downloadPackage("", qapApp, null);
            }
        }
    }

    /**
     * Downloads the package first when a QAP app has no QAP json yet, otherwise starts it directly.
     */
    @WorkerThread
    public static void start(final Context context, final QAPApp qapApp) throws QAPJsonException, JSONException, StartAppException {
        // Both conditions are needed: any other app type, or a QAP app that already has json, goes
        // straight to startDefault.
        if ("QAP".equals(qapApp.getAppType()) && TextUtils.isEmpty(qapApp.getQAPJson())) {
            QAPPackageDownloader.getInstance().downloadPackage("", qapApp, new UpdateCallback() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadSuccess(File file) {

                }

                @Override
                public void onDownloadFail(String errorCode, String errorInfo) {
                    // A failed download still opens the page through the default route.
                    startDefaultQuietly(context, qapApp);
                }

                @Override
                public void onUnzipSuccess(File file) {
                    try {
                        // Storing the raw json on the app means a later start with this same app
                        // object skips the download whenever that json is non-empty.
                        QAPJson qapJson = QAPJsonParser.fromLocalFile(context, file);
                        qapApp.getAppKey();

                        qapApp.setVersionName(qapJson.getVersion());
                        qapApp.setAppType("QAP");
                        qapApp.setQAPJson(qapJson.getRawQAPJson());

                        QAPAppManager.getInstance().registerApp(qapApp.getSpaceId(), qapApp.getId(), qapApp, qapJson);

                        // Unlike startDefault, this intent sets no page value and passes the app
                        // id without String.valueOf.
                        QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(4);
                        qapAppPageIntent.setSpaceId(qapApp.getSpaceId());
                        qapAppPageIntent.setAppId(qapApp.getId());
                        qapAppPageIntent.setAppKey(qapApp.getAppKey());
                        QAP.getInstance().startPage(context, qapAppPageIntent);
                    } catch (QAPJsonException e) {
                        e.printStackTrace();
                        startDefaultQuietly(context, qapApp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        startDefaultQuietly(context, qapApp);
                    } catch (RegisterAppException e) {
                        e.printStackTrace();
                        startDefaultQuietly(context, qapApp);
                    } catch (StartAppException e) {
                        e.printStackTrace();
                        startDefaultQuietly(context, qapApp);
                    }
                }

                @Override
                public void onUnzipFail(String errorCode, String errorInfo) {
                    startDefaultQuietly(context, qapApp);
                }
            });
        } else {
            startDefault(context, qapApp);
        }
    }

    /**
     * Only a RegisterAppException from the refresh is swallowed, and the page is still started;
     * the other declared exceptions propagate to the caller.
     */
    private static void startDefault(Context context, QAPApp qapApp) throws QAPJsonException, JSONException, StartAppException {
        try {
            QAP.getInstance().refreshApp(qapApp.getSpaceId(), qapApp, true);
        } catch (RegisterAppException e) {
            e.printStackTrace();
        }

        QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(4);
        qapAppPageIntent.setSpaceId(qapApp.getSpaceId());
        // The page value is the app's URL, and the id is converted to a string.
        qapAppPageIntent.setAppId(String.valueOf(qapApp.getId()));
        qapAppPageIntent.setPageValue(qapApp.getUrl());
        qapAppPageIntent.setAppKey(qapApp.getAppKey());
        QAP.getInstance().startPage(context, qapAppPageIntent);
    }

    /**
     * Calls startDefault and only prints any failure.
     */
    private static void startDefaultQuietly(Context context, QAPApp qapApp) {
        // Needed because the callback methods override signatures that declare no checked
        // exceptions.
        try {
            startDefault(context, qapApp);
        } catch (QAPJsonException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (StartAppException e) {
            e.printStackTrace();
        }
    }


}
