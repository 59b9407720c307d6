/*
 * Routes page-open requests to the right launcher and holds the link to the main process. The URL
 * open methods post their work to TaskExecutor, which leads to openCommonUrlPageInner. That method
 * tests the URL against a fixed sequence of prefixes and patterns and falls back to a QAP page
 * only when none match. QAP launches wait for app initialisation by posting themselves again every
 * 300 ms, drawing on one static budget of ten retries shared by all calls. The class also stores
 * the main interface and exposes a binder stub that the main process calls back.
 */
package com.global.seller.center.foundation.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import lib.center.app.core.foundation.common.SessionUtils;
import lib.center.app.core.foundation.common.plugin.PluginInitializer;
import lib.center.app.core.framework.config.UrlConfig;
import lib.center.app.core.framework.config.runtime.AppRuntimeUtils;
import lib.center.app.core.framework.core.debug.DebugUtils;
import lib.center.app.core.framework.core.event.MessageDispatcher;
import lib.center.app.core.framework.log.LogUtil;
import lib.center.app.core.framework.task.TaskExecutor;
import lib.plugin.qap.app.debug.QapDebugHelper;
import lib.router.api.nav.launcher.Router;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.plugin.ui.activity.QAPCustomDebugActivity;
import com.global.seller.center.foundation.plugin.ui.activity.WVWebviewActivity;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.IMainToPluginListener;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

public class QAPInstance {

    private final static String TAG = "QAPInstance";

    /**
     * Counts retries taken through takeOpenRetry across all open calls. Once it reaches ten, later
     * opens that find QAP uninitialised go straight to the failure branch instead of waiting.
     */
    private static int openRetryCount = 0;

    /**
     * Returns the single instance held by InstanceHolder, created when that class is first
     * initialised.
     */
    public static final QAPInstance getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Tied to the main looper, so every delayed retry Runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private IMainInterface mainInterface;

    /**
     * Binder stub handed to the main process through getMainToPluginListener. On success it prints
     * a debug line and posts a LocalMessage through MessageDispatcher to local subscribers. Errors
     * are ignored.
     */
    private IMainToPluginListener.Stub mainToPluginListener = new IMainToPluginListener.Stub() {

        @Override
        public void onSuccess() throws RemoteException {
            DebugUtils.print("plugin jincheng 自动登陆成功");
            MessageDispatcher.getInstance().post(new LocalMessage(15));
        }

        @Override
        public void onError(String code, String message) {
        }
    };

    /**
     * Runs on the calling thread; in this class it is called from the TaskExecutor job.
     */
    private void openCommonUrlPageWithParams(Context context, String url, boolean visible, String title, boolean useImmersivePadding, JSONObject pageParams) {
        openCommonUrlPageInner(context, url, visible, title, useImmersivePadding, pageParams);
    }

    public static class InstanceHolder {
        private static final QAPInstance instance = new QAPInstance();

        private InstanceHolder() {
        }

        public static QAPInstance getInstance() {
            return instance;
        }
    }

    public IMainInterface getMainInterface() {
        return mainInterface;
    }

    public IMainToPluginListener getMainToPluginListener() {
        return mainToPluginListener;
    }

    public void initApplication(Application application) {
        PluginInitializer.init(application);
    }

    /**
     * Reads the runtime's shared init state. Every QAP launch path in this class polls it before
     * starting a page.
     */
    public boolean isQapInitialized() {
        return AppRuntimeUtils.getInitState().isFinishInitialization();
    }

    /**
     * Returns false for a null URL. Otherwise it asks QapDebugHelper whether the URL is a debug
     * link for the current space, and only then starts QAPCustomDebugActivity with that space id
     * and URL and returns true.
     */
    public boolean tryOpenDebugPage(Activity context, String url) {
        if (url == null) {
            return false;
        }
        QapDebugHelper qapDebugCenter = new QapDebugHelper();
        boolean isDebugLink = qapDebugCenter.handleDebugUrl(SessionUtils.getSpaceId(), context, url);
        if (isDebugLink) {
            QAPCustomDebugActivity.start(context, SessionUtils.getSpaceId(), url);
            return true;
        } else {
            return false;
        }
    }


    /**
     * The public URL open variants differ only in the navbar or title option they pass. All keep
     * useImmersivePadding true and return before the page starts, because the open runs as a
     * TaskExecutor job.
     */
    public void openPage(Context context, String url) {
        openCommonUrlPageDeferred(context, url, false, null, true);
    }

    public void openPageWithParams(Context context, String url, JSONObject pageParams) {
        openCommonUrlPageWithParamsDeferred(context, url, false, null, true, pageParams);
    }

    public void openPageWithTitle(Context context, String url, String title) {
        openCommonUrlPageDeferred(context, url, false, title, true);
    }

    public void openPageWithNavbar(Context context, String url, boolean visible) {
        openCommonUrlPageDeferred(context, url, visible, null, true);
    }

    /**
     * The open runs off the caller's thread under an empty task name, so exceptions thrown inside
     * the job never reach this caller.
     */
    public void openCommonUrlPageDeferred(final Context context, final String url, final boolean visible, final String title, final boolean useImmersivePadding) {
        TaskExecutor.execute(() -> {
            openCommonUrlPage(context, url, visible, title, useImmersivePadding);
        }, "");
    }

    /**
     * Carries a page params object. The inner method may add title or navbar keys to that same
     * object.
     */
    public void openCommonUrlPageWithParamsDeferred(final Context context, final String url, final boolean visible, final String title, final boolean useImmersivePadding, JSONObject pageParams) {
        TaskExecutor.execute(() -> {
            openCommonUrlPageWithParams(context, url, visible, title, useImmersivePadding, pageParams);
        }, "");
    }

    private void openCommonUrlPage(Context context, String url, boolean visible, String title, boolean useImmersivePadding) {
        openCommonUrlPageInner(context, url, visible, title, useImmersivePadding, null);
    }

    /**
     * Picks a launcher by testing the URL in a fixed order; the first match starts a page and
     * returns. A URL that matches an early prefix and also contains opentype=wvwebview therefore
     * goes to the prefix launcher. A path-only URL whose start throws falls through to the later
     * checks and can end as a QAP page.
     */
    private void openCommonUrlPageInner(Context context, String url, boolean visible, String title, boolean useImmersivePadding, JSONObject pageParams) {
        LogUtil.w(TAG, "open openCommonUrlPageInner, url: " + url);

        // Inner pages open through Dragon with CLEAR_TOP, so an existing instance of the target in
        // the task is brought forward instead of a new one being stacked.
        if (url != null && url.startsWith(((UrlConfig) null).getInnerPagePrefix())) {//内部页面
            Dragon.navigation(context, NavUri.get().url(url)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            return;
        }
        // Mini-app URLs go to the router's mini app activity, with the full original URL passed as
        // an extra.
        if (url.startsWith(((UrlConfig) null).getMiniAppPrefix())) {  //opened as a mini app
            ((Router) null).getInstance().build("/mini_app/activity").withString("mini_original_url", url).navigation(context);
            return;
        }
        // A path-only URL gets a fixed native host prepended and opens as an ACTION_VIEW intent
        // limited to this package. NEW_TASK is needed because the start uses the application
        // context, not an activity.
        if(url.startsWith("/")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage(QAP.getApplication().getApplicationInfo().packageName);
                intent.setData(Uri.parse(url.startsWith("/") ? "http://native.m.shop.example" + url : url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                QAP.getApplication().startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Seller deeplinks go to this package's own ACTION_VIEW handler. Unlike the path-only
        // case, a failed start here is not caught.
        if (url.startsWith("https://m.sellercenter.shop.example/m/deeplink/shopseller/")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage(QAP.getApplication().getApplicationInfo().packageName);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            QAP.getApplication().startActivity(intent);
            return;
        }
        // Store web links are rewritten to the market scheme using the link's id query parameter.
        // For example, a link with id x becomes a market details URI with id x. If no activity
        // handles that URI, the same intent is retried with the original web URI.
        if (url.startsWith("https://play.google.com/store/apps/details")) {
            try {
                ((AppRuntimeUtils) null).getApplication().getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Uri uri = Uri.parse(url);
                try {
                    intent.setData(Uri.parse("market://details?id=" + uri.getQueryParameter("id")));
                    QAP.getApplication().startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    intent.setData(uri);
                    QAP.getApplication().startActivity(intent);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The match is plain substring search, so the marker can sit anywhere in the URL.
        if (url.contains("opentype=wvwebview")) {
            WVWebviewActivity.start(context, null, url);
            return;
        }
        // QAP not ready yet: retry shortly, at most 10 times
        if (!QAPInstance.getInstance().isQapInitialized() && takeOpenRetry()) {
            // The retry goes back through the deferred path, so after 300 ms the whole prefix
            // chain runs again on a background thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCommonUrlPageWithParamsDeferred(context, url, visible, title, useImmersivePadding, pageParams);
                }
            }, 300);
            return;
        }
        // Reached when QAP is ready or the shared retry budget is spent. The count logged is the
        // total taken by all callers so far.
        Log.e(TAG, "openCommonUrlPage: try time" + openRetryCount);
        // In debug builds a still-uninitialised QAP throws inside the TaskExecutor job. In release
        // builds it is only logged and no page opens.
        if (!QAPInstance.getInstance().isQapInitialized()) {
            if (((AppRuntimeUtils) null).isDebug()) {
                throw new RuntimeException("qap init fail");
            } else {
                Log.e(TAG, "openCommonUrlPage fail : qap init fail");
            }
            return;
        }
        // Fallback: open the URL itself as a QAP page in the current space.
        QAPAppPageIntent intent = new QAPAppPageIntent(16);
        intent.setSpaceId(SessionUtils.getSpaceId());
        intent.setPageValue(url);
        // Reuses the caller's params object when one is given, so the keys below are written into
        // it. With visible true any title is dropped. With visible false and a null title, no page
        // params are set at all, even when pageParams was passed.
        JSONObject pageParamsObj = pageParams == null ? new JSONObject() : pageParams;
        if (visible) {
            JSONObject pageParam = new JSONObject();
            pageParam.put("visible", visible);
            pageParam.put("useImmersivePadding", useImmersivePadding);
            // The navbar entry is stored as JSON text holding visible and useImmersivePadding, not
            // as a nested object.
            pageParamsObj.put("navbar", pageParam.toJSONString());
            intent.setPageParams(pageParamsObj);
        } else if (title != null) {
            pageParamsObj.put("title", title);
            intent.setPageParams(pageParamsObj);
        }
        // Start failures are printed and not reported to the caller.
        try {
            QAP.getInstance().startPage(context, intent);
        } catch (StartAppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves exactly like openPage.
     */
    public void openPageDefault(Context context, String url) {
        openCommonUrlPageDeferred(context, url, false, null, true);
    }

    public void openDefaultQapPage(final Context context, final String pageValue) {
        openQapPage(context, "100001", pageValue);
    }

    public void openQapPage(final Context context, final String bizCode, final String pageValue) {
        openQapPageInner(context, bizCode, pageValue, null);
    }

    /**
     * Unlike the URL path, this runs on the calling thread, and it retries by calling itself from
     * the main looper, so retries run on the UI thread. It draws on the same static retry budget
     * as the URL opens. Once QAP is ready, it looks up the installed app matching the page value
     * in the current space and launches with that app's space id, id and key. When no app matches,
     * it only logs.
     */
    public void openQapPageInner(final Context context, final String bizCode, final String pageValue, JSONObject params) {
        // QAP not ready yet: retry shortly, at most 10 times
        if (!QAPInstance.getInstance().isQapInitialized() && takeOpenRetry()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openQapPageInner(context, bizCode, pageValue, params);
                }
            }, 300);
            return;
        }
        Log.e(TAG, "openQapPage: try time" + openRetryCount);
        if (!QAPInstance.getInstance().isQapInitialized()) {
            // A debug build throws here straight to the caller, or on the UI thread when the call
            // came from a retry.
            if (((AppRuntimeUtils) null).isDebug()) {
                throw new RuntimeException("qap init fail");
            } else {
                Log.e(TAG, "openCommonUrlPage fail : qap init fail");
            }
            return;
        }
        Log.d(TAG, "openQapPage: init finish");
        QAPApp qapApp = QAP.getInstance().getMatchedApp(SessionUtils.getSpaceId(), pageValue);
        if (qapApp != null) {
            QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(4);
            qapAppPageIntent.setSpaceId(qapApp.getSpaceId());
            qapAppPageIntent.setAppId(String.valueOf(qapApp.getId()));
            qapAppPageIntent.setAppKey(qapApp.getAppKey());
            qapAppPageIntent.setPageValue(pageValue);
            qapAppPageIntent.setPageParams(params);
            // Launch failures of any exception type are logged, not thrown.
            try {
                QAP.getInstance().startPage(context, qapAppPageIntent);
            } catch (StartAppException e) {
                LogUtil.error(TAG, "openQapPage: " + e.getMessage());
            } catch (Exception e) {
                LogUtil.error(TAG, "openQapPage: " + e.getMessage());
            }
        } else {
            LogUtil.error(TAG, "openQapPage: qap is null ");
        }
    }

    /** Opens the page of the plug-in of the given app key, with the page's parameters. */
    public void openPlugin(Context context, String appKey, String pageValue, JSONObject params) {
        // There is no initialisation wait or app lookup here: the intent is built straight from
        // the given key and the current space. Only StartAppException is caught, so other
        // exceptions reach the caller.
        QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(4);
        qapAppPageIntent.setSpaceId(SessionUtils.getSpaceId());
        qapAppPageIntent.setAppKey(appKey);
        qapAppPageIntent.setPageValue(pageValue);
        qapAppPageIntent.setPageParams(params);
        try {
            QAP.getInstance().startPage(context, qapAppPageIntent);
        } catch (StartAppException e) {
            LogUtil.error(TAG, "openPlugin: " + e.getMessage());
        }
    }

    /**
     * Replaces any earlier value. Null is accepted and is then returned by getMainInterface.
     */
    public void setMainInterface(IMainInterface mainInterface) {
        this.mainInterface = mainInterface;
    }

    /**
     * Synchronized on the class, so two concurrent opens cannot both take the last retry. While
     * fewer than ten have been taken, it counts one more and returns true. For example, on the
     * eleventh call with QAP still uninitialised it returns false, and the caller moves on to the
     * failure branch.
     */
    private static synchronized boolean takeOpenRetry() {
        if (openRetryCount >= 10) {
            return false;
        }
        openRetryCount++;
        return true;
    }

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private QAPInstance() {
    }
}
