/*
 * Wraps a page container instance chosen by QAPContainerInstanceFactory for a fragment, and
 * forwards fragment lifecycle calls, navigation, results, events and scripts to it while adding
 * its own recovery and reporting. Render outcomes come back through the listener methods, above
 * all onError. On the type 2 path a first failure may delete and re-fetch the offline package via
 * checkPackageDownload, and a later failure either swaps in a downgrade instance or shows the
 * status layout error page. A global layout listener turns window size changes into keyboard
 * events sent to the page. onFragmentCreate must run first, because it builds the instance that
 * nearly every other method dereferences.
 */
package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.DefaultCallbackConext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.QapNativePackageManager;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qui.component.CoProgressDialog;
import com.taobao.qui.component.CoStatusLayout;
import com.taobao.weex.common.WXErrorCode;

import java.io.File;

/**
 * Passes itself as the third argument to both factory methods, so render callbacks for the page
 * come through onError, onViewCreated, onProgress and onViewRefreshed here before reaching the
 * outer listener.
 */
public class QAPRenderContainer implements INavigatorHandler, IQAPRenderListener {

    private static String TAG = "QAPRenderContainer";

    /**
     * Record handed to the factory at creation; getQAPPageRecord reads the record back from the
     * instance instead of this field.
     */
    private QAPAppPageRecord mQAPPageRecord;
    /**
     * Outer listener that the render callbacks forward to, each call guarded against null.
     */
    private IQAPRenderListener mLoadQAPWeexPageListener;
    private Fragment mFragment;
    /**
     * Current delegate. onError can replace it with a downgrade instance, and because every
     * forwarding method reads this field on each call, later calls reach the new instance.
     */
    private AbstractQAPContainerInstance mQapContainerInstance;
    /**
     * The status layout and the container view must both be set for onError to show the error
     * page; without them it falls back to reloading or does nothing.
     */
    private CoStatusLayout mStatusLayout;
    private View mContainerView;

    //状态 -> 该状态下错误页使用的两个资源值
    private SparseArray<Pair<Integer, Integer>> statusMap = new SparseArray<>();

    /**
     * Only stores references; no instance exists until onFragmentCreate or onActivityResult calls
     * the factory.
     */
    public QAPRenderContainer(Fragment fragment, QAPAppPageRecord qapAppPageRecord, IQAPRenderListener loadRenderListener) {
        mFragment = fragment;
        mQAPPageRecord = qapAppPageRecord;
        mLoadQAPWeexPageListener = loadRenderListener;
    }

    /**
     * Leaves mQAPPageRecord null, so the factory receives a null record when it is later called.
     */
    public QAPRenderContainer(Fragment fragment, IQAPRenderListener loadRenderListener) {
        mFragment = fragment;
        mLoadQAPWeexPageListener = loadRenderListener;
    }

    /**
     * Set on the first type 2 failure so the next failure takes the degrade branch in onError. It
     * is volatile, so a write on one thread is seen by reads on others.
     */
    private volatile boolean shouldDegrade;
    /**
     * Ensures the packageHit success alarm is sent at most once per container, whether it is
     * triggered from onError or from onViewCreated.
     */
    private boolean packageHit;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread and can touch
     * the dialog and the instance.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last known keyboard state, so each show or hide transition produces exactly one pair of
     * events.
     */
    private boolean isShowKeyboard;
    private int keyboardHeight;
    private CoProgressDialog dialog;
    /**
     * Start timestamp from the fragment arguments. It is zero when timing is off or has already
     * been reported, and reset to zero on errors and on download start.
     */
    private long createTime = 0L;
    /**
     * Captured once from the first layout pass whose gap is nonzero and below the threshold, then
     * subtracted from later keyboard gaps.
     */
    private int bottomBarHeight;
    /**
     * Shows a progress dialog only if the fragment is still visible and its activity is not
     * finishing. It is posted with a delay so that a fast unzip can cancel it before anything
     * appears.
     */
    private Runnable dialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFragment.isDetached() || !mFragment.isVisible() || mFragment.getActivity().isFinishing()) {
                return;
            }
            // The dialog is created lazily and reused on later runs.
            if (dialog == null) {
                dialog = new CoProgressDialog(mFragment.getActivity());
            }

            // Guards against showing a dialog that is already on screen.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    };

    /**
     * Re-fetches the app's offline package after onError has removed its directory, then reloads
     * the page whether the fetch succeeds or fails. The work is posted to the main handler so the
     * fragment checks and dialog scheduling run on the UI thread.
     */
    private void checkPackageDownload() {
        QAPLogUtils.w(TAG, "download start...");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFragment.isDetached() || !mFragment.isVisible() || mFragment.getActivity().isFinishing()) {
                    return;
                }
                QAPLogUtils.w(TAG, "download process");
                // Delay of 100 ms: both onUnzipSuccess and fail remove this runnable first, so the
                // dialog only appears when neither arrives within that window.
                mHandler.postDelayed(dialogRunnable, 100);
                UpdateCallback updateCallback = new UpdateCallback() {
                    @Override
                    public void onDownloadSuccess(File file) {
                    }

                    @Override
                    public void onDownloadFail(String errorCode, String errorMsg) {
                        QAPLogUtils.w(getAppId(), "onDownloadFail 重新下离线包失败：" + errorCode);
                        fail(errorCode, errorMsg);
                    }

                    @Override
                    public void onDownloadStart() {
                        // Clears the start time so onViewCreated does not report a page time that
                        // includes the download.
                        createTime = 0L;
                    }

                    @Override
                    public void onUnzipSuccess(final File file) {
                        // Cancels the pending dialog before posting, then reloads on the main
                        // thread.
                        mHandler.removeCallbacks(dialogRunnable);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                QAPLogUtils.w(getAppId(), "onUnzipSuccess 重新解压离线包成功：" + (file != null ? file.getAbsolutePath() : ""));
                                // Also checks for a null activity, because the callback may arrive
                                // after the fragment has left its activity.
                                if (mFragment.isDetached() || !mFragment.isVisible() || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                                    return;
                                }
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                // Loads the page into the current instance, which now finds the
                                // unpacked files.
                                mQapContainerInstance.loadPage();
                            }
                        });
                    }

                    @Override
                    public void onUnzipFail(String errorCode, String errorMsg) {
                        QAPLogUtils.w(getAppId(), "onUnzipFail 重新解压离线包失败：" + errorCode);
                        fail(errorCode, errorMsg);
                    }

                    private void fail(final String errorCode, final String errorMsg) {
                        QAPLogUtils.w(getAppId(), "fail 失败 errorCode = " + errorCode + "， errorMsg = " + errorMsg);
                        mHandler.removeCallbacks(dialogRunnable);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Bails out if the fragment is no longer attached, since nothing
                                // below could be shown.
                                if (!mFragment.isAdded()) {
                                    return;
                                }
                                // The packageHit failure alarm is sent only when the caller's app
                                // key differs from this page's own key.
                                if (!TextUtils.equals(getCallerAppKey(), getAppKey())) {
                                    JSONObject arg = new JSONObject();
                                    arg.put("appKey", getAppKey());
                                    arg.put("qapAppVersion", getAppVersion());
                                    arg.put("type", "downloadPackage");

                                    JSONObject params = new JSONObject();
                                    params.put("arg", arg);
                                    params.put("isSuccess", false);
                                    params.put("errorCode", errorCode);
                                    params.put("errorMsg", errorMsg);
                                    QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "packageHit", params);
                                }
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                // The page is reloaded even after a failed fetch, which lets the
                                // instance raise its own error again through onError.
                                mQapContainerInstance.loadPage();
                            }
                        });
                    }
                };
                //先尝试解压离线包，成功则直接加载
                if (QapNativePackageManager.unzipPackage(getQAPPageRecord().getQAPApp())) {
                    updateCallback.onUnzipSuccess(null);
                }
                QAPPackageDownloader.getInstance().downloadPackage(getUuid(), getQAPPageRecord().getQAPApp(), updateCallback);
            }
        });
    }

    /**
     * 页面初始化参数
     */
    public void addPageParams(JSONObject params) {
        // A null argument is ignored. Otherwise the entries are merged into the instance's params
        // map, and keys already present are replaced.
        if (null == params) {
            return;
        }
        mQapContainerInstance.getPageParams().putAll(params);
    }

    public boolean canGoBack() {
        return mQapContainerInstance.canGoBack();
    }

    public void close() {
        mQapContainerInstance.closePlugin();
    }

    public boolean goBack() {
        return mQapContainerInstance.goBack();
    }

    public int getType() {
        return mQapContainerInstance.getType();
    }

    public String getUrl() {
        return mQapContainerInstance.getRealUrl();
    }

    public INavigatorSetter getNavigatorSetter() {
        return mQapContainerInstance.getNavigatorSetter();
    }

    public JSONObject getPageParams() {
        return mQapContainerInstance.getPageParams();
    }

    public QAPAppPageRecord getQAPPageRecord() {
        return mQapContainerInstance.getQAPPageRecord();
    }

    /**
     * Each branch writes a distinct log marker (1 to 4) and then loads; the checks only decide
     * which marker is logged before mQapContainerInstance.loadPage runs.
     */
    public void loadPage() {
        QAPApp qapApp = getQAPPageRecord().getQAPApp();
        if (qapApp == null) {
            QAPLogUtils.w(TAG, "QAPRenderContainer loadPage 1");
            mQapContainerInstance.loadPage();
            return;
        }
        if (TextUtils.isEmpty(qapApp.getPackageUrl())) {
            QAPLogUtils.w(TAG, "QAPRenderContainer loadPage 2");
            mQapContainerInstance.loadPage();
            return;
        }
        //检测是否命中debug调试
        if (QAPDebugger.getInstance().checkAppIsDebuggable(qapApp.getSpaceId(), qapApp.getId())) {
            QAPLogUtils.w(TAG, "QAPRenderContainer loadPage 3");
            mQapContainerInstance.loadPage();
        } else if (QAPDebugger.getInstance().checkPackageIsDebuggable(qapApp.getSpaceId(), qapApp.getId())) {
            QAPLogUtils.w(TAG, "QAPRenderContainer loadPage 4");
            mQapContainerInstance.loadPage();
        } else {
            mQapContainerInstance.loadPage();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Creates the instance here if the result arrives before onFragmentCreate has run, for
        // example after the activity was recreated.
        if (mQapContainerInstance == null) {
            mQapContainerInstance = QAPContainerInstanceFactory.create(mFragment, mQAPPageRecord, this);
        }
        mQapContainerInstance.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onBack() {
        // Returns true and lets the page decide when the container proxies back presses; the
        // fallback goBack runs only if the page's back listener reports failure. Returns false
        // otherwise so the host handles back itself.
        if (mQapContainerInstance.getContainer().proxyBack()) {
            fireEvent("QAPPageEventCenter", "back", null, new CallbackContext() {
                @Override
                public void success(BridgeResult result) {
                }

                @Override
                public void fail(BridgeResult result) {
                    mQapContainerInstance.goBack();
                }

                @Override
                public void notify(BridgeResult result) {
                }
            });
            return true;
        }
        return false;
    }

    public void onClose() {
        // Asks the page to handle close; the plugin is closed directly only when the event call
        // fails.
        fireEvent("QAPPageEventCenter", "close", null, new CallbackContext() {
            @Override
            public void success(BridgeResult result) {

            }

            @Override
            public void fail(BridgeResult result) {
                mQapContainerInstance.closePlugin();
            }

            @Override
            public void notify(BridgeResult result) {

            }
        });
    }

    @Override
    public void onError(final String errorCode, final String errorInfo) {
        // Always false, so none of the troubleshooting reports in this method request an alarm.
        final boolean shouldTrackAlarm = false;
        // Clearing the start time keeps onViewCreated from reporting a load time for a page that
        // errored.
        createTime = 0L;
        if (mLoadQAPWeexPageListener != null) {
            mLoadQAPWeexPageListener.onError(errorCode, errorInfo);
        }
        // 只需要针对weex页面(type 2)做降级
        String url = null;
        // Pages other than type 2 get a troubleshooting report, plus the nuke alarm when the
        // message names an unknown nuke module, and no recovery at all.
        if (!(getType() == 2)) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_RENDER_FAIL");
            result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_failed_to_render_with_h_container));
            JSONObject data = new JSONObject();
            data.put("errorCode", errorCode);
            data.put("errorMsg", errorInfo);
            data.put("url", getNakeValue());
            result.setData(data);
            QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAP.getApplication().getString(R.string.qapcontainer_page_page_rendering),
                    shouldTrackAlarm, result.getResult());
            if (null != errorInfo && errorInfo.contains("Requiring unknown module") && errorInfo.contains("nuke")) {
                JSONObject errorData = new JSONObject();
                errorData.put("isSuccess", false);
                errorData.put("errorCode", errorCode);
                errorData.put("errorMsg", errorInfo);
                JSONObject arg = new JSONObject();
                arg.put("appkey", getAppKey());
                arg.put("version", getAppVersion());
                arg.put("index", "1");
                errorData.put("arg", arg);
                QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "nuke", errorData);
            }
            return;
        }

        // 包命中埋点
        if (!packageHit && !TextUtils.equals(getCallerAppKey(), getAppKey()) && !TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && !TextUtils.equals(errorInfo, "QAP_FILE_NOT_FOUND")) {
            JSONObject arg = new JSONObject();
            arg.put("appKey", getAppKey());
            arg.put("qapAppVersion", getAppVersion());
            if (shouldDegrade) {
                //说明这次是weex的降级
                arg.put("type", "downloadPackage");
            } else {
                arg.put("type", "local");
            }
            JSONObject params = new JSONObject();
            params.put("isSuccess", true);
            params.put("arg", arg);
            QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "packageHit", params);
            packageHit = true;
        }
        //weex 降级处理
        boolean shouldUpdatePackageMD5 = false;
        // A code such as "1|detail" yields the type "1" and sets the flag, while "2|detail" leaves
        // it false; codes without a pipe set it only for the four listed degrade codes.
        if (!TextUtils.isEmpty(errorCode) && errorCode.contains("|")) {
            //errorCode 带"|"时，"|"前面是错误类型
            String wxErrorType = errorCode.substring(0, errorCode.indexOf("|"));
            shouldUpdatePackageMD5 = TextUtils.equals("1", wxErrorType);
        } else if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR.getErrorCode())
                || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5.getErrorCode())) {
            shouldUpdatePackageMD5 = true;
        }
        // Alarms above are still sent for a hidden or detached fragment, but no recovery UI is
        // attempted.
        if (mFragment.isDetached() || !mFragment.isVisible() || mFragment.getActivity().isFinishing()) {
            return;
        }

        //需要降级处理
        if (shouldUpdatePackageMD5 || shouldDegrade) {
            BridgeResult result = new BridgeResult();
            if (shouldUpdatePackageMD5) {
                result.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_air_triggers_downgrade));
            } else {
                if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && TextUtils.equals(errorInfo, "QAP_FILE_NOT_FOUND")) {
                    result.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                    result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_plugin_page_triggers_downgrade_not_found));
                } else if (TextUtils.equals(errorCode, "ERR_RENDER_FAIL")) {
                    result.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                    result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_page_rendering_exception));
                } else {
                    result.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                    result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_package_safety_verification_triggers_degradation));
                }
            }
            JSONObject data = new JSONObject();
            data.put("url", getNakeValue());
            result.setData(data);
            QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAP.getApplication().getString(R.string.circles_video_downgrade_judgment), shouldTrackAlarm, result.getResult());

            if (this.mQapContainerInstance.getQAPPageRecord().getQAPAppPage().getValue().startsWith("qap://")) {
                QAPApp app = this.mQapContainerInstance.getQAPPageRecord().getQAPApp();
                if (app != null && !TextUtils.isEmpty(app.getUrl())) {
                    url = app.getUrl();
                } else {
                    url = "";
                }
            } else {
                url = this.mQapContainerInstance.getQAPPageRecord().getQAPAppPage().getNakedValue();
            }
            //有降级地址时切换到降级容器，否则展示错误页
            if (mQapContainerInstance != null && !TextUtils.isEmpty(url)) {
                //触发weex降级逻辑
                QAPLogUtils.w(mQapContainerInstance.getQAPPageRecord(), "air发布页面触发降级逻辑");
                //重置目前的container
                this.mQapContainerInstance.onFragmentPause();
                this.mQapContainerInstance.onFragmentStop();
                this.mQapContainerInstance.onFragmentDestroy();
                // The navigator setter and the container view are taken from the old instance
                // before it is replaced, so the downgrade instance reuses the same bar and view
                // group.
                INavigatorSetter navigatorSetter = mQapContainerInstance.getNavigatorSetter();
                ViewGroup containerView = mQapContainerInstance.getContainerView();
                this.mQapContainerInstance = QAPContainerInstanceFactory.createDowngrade(mFragment, this.mQapContainerInstance.getQAPPageRecord(), errorCode, this);
                this.mQapContainerInstance.setNavigatorSetter(navigatorSetter);
                // Replays create, create view, start and resume in fragment order on the new
                // instance, with null saved state, before loading, because it missed the real
                // fragment callbacks.
                this.mQapContainerInstance.onFragmentCreate(null);
                this.mQapContainerInstance.onFragmentCreateView(containerView, null);
                this.mQapContainerInstance.onFragmentStart();
                this.mQapContainerInstance.onFragmentResume();
                this.mQapContainerInstance.loadPage();
            } else if (mQapContainerInstance != null && TextUtils.isEmpty(url) && mStatusLayout != null && mContainerView != null) {
                Pair<Integer, Integer> pair = statusMap.get(3);
                if (pair != null) {
                    mStatusLayout.setStatus(3, pair.first, pair.second);
                }
                mStatusLayout.setStatus(3);
                mStatusLayout.setVisibility(View.VISIBLE);
                mContainerView.setVisibility(View.GONE);
            }

            // Every pass through the degrade branch also sends an openApp failure alarm with the
            // client, JS SDK and system versions.
            JSONObject params = new JSONObject();
            String clientVersion = QAPSDKManager.getInstance().getEnvironmentInfo().getAppVersion();
            String systemVersion = Build.VERSION.getRELEASE();
            params.put("clientVersion", clientVersion);
            params.put("jssdkVersion", JSServiceManager.getVersion());
            params.put("systemVersion", systemVersion);
            params.put("appKey", getAppKey());

            JSONObject arg = new JSONObject();
            arg.put("arg", params);
            arg.put("isSuccess", false);
            arg.put("errorCode", "DOWNGRADE_EXCEPTION");
            arg.put("errorMsg", errorInfo);

            QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap",
                    "openApp", arg);
        } else {

            // Runs only for the first failure, because each case below sets shouldDegrade, which
            // routes any later failure to the degrade branch.
            if (!shouldDegrade) {

                // Missing local files: the package directory for this MD5 is deleted and a fresh
                // copy is fetched, which reloads the page afterwards.
                if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && TextUtils.equals(errorInfo, "QAP_FILE_NOT_FOUND")) {
                    //离线包缺失
                    shouldDegrade = true;
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode("QAP_FILE_NOT_FOUND");
                    result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_failed_to_load_local_resource));
                    JSONObject data = new JSONObject();
                    data.put("errorCode", errorCode);
                    data.put("errorMsg", errorInfo);
                    result.setData(data);
                    QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAP.getApplication().getString(R.string.home_controller_page_open),
                            shouldTrackAlarm, result.getResult());
                    QAPPackageManager.getInstance().removePackageDir(getQAPPageRecord().getQAPApp().getSpaceId(), getQAPPageRecord().getQAPApp().getId(), getQAPPageRecord().getQAPApp().getPackageMD5());
                    checkPackageDownload();

                } else if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && TextUtils.equals(errorInfo, "QAP_ERR_INSECURITY")) {
                    //离线包损坏
                    shouldDegrade = true;
                    // A failed security check also wipes the whole app directory before the
                    // versioned package directory is removed and re-fetched.
                    QAPPackageManager.getInstance().cleanAppDir(getSpaceId(), getAppId());
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode("QAP_INSECURITY");
                    result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_page_security_verification_failed));

                    JSONObject data = new JSONObject();
                    data.put("errorCode", errorCode);
                    data.put("errorMsg", errorInfo);
                    result.setData(data);
                    QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAP.getApplication().getString(R.string.home_controller_page_open),
                            shouldTrackAlarm, result.getResult());
                    QAPPackageManager.getInstance().removePackageDir(getQAPPageRecord().getQAPApp().getSpaceId(), getQAPPageRecord().getQAPApp().getId(), getQAPPageRecord().getQAPApp().getPackageMD5());
                    checkPackageDownload();
                } else {
                    // Any other first failure gets no re-download and is reported as a render
                    // failure or an execution exception depending on the code.
                    shouldDegrade = true;

                    BridgeResult result = new BridgeResult();
                    result.setErrorCode("QAP_RENDER_FAIL");
                    result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_failed_to_render_with_weex_container));
                    // Render failure, bundle download failure and content length failure keep the
                    // render-failure code; every other code is reported as an exception.
                    if (TextUtils.equals(errorCode, "ERR_RENDER_FAIL") ||
                            TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) ||
                            TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())) {
                        result.setErrorCode("QAP_RENDER_FAIL");
                        result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_failed_to_render_with_weex_container));
                    } else {
                        result.setErrorCode("QAP_EXCEPTION");
                        result.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_exception_in_weex_page_execution));
                    }
                    JSONObject data = new JSONObject();
                    data.put("errorCode", errorCode);
                    data.put("errorMsg", errorInfo);
                    data.put("url", getNakeValue());
                    result.setData(data);
                    QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAP.getApplication().getString(R.string.qapcontainer_page_page_rendering),
                            shouldTrackAlarm, result.getResult());
                    if (null != errorInfo && errorInfo.contains("Requiring unknown module") && errorInfo.contains("nuke")) {
                        JSONObject errorData = new JSONObject();
                        errorData.put("isSuccess", false);
                        errorData.put("errorCode", errorCode);
                        errorData.put("errorMsg", errorInfo);
                        JSONObject arg = new JSONObject();
                        arg.put("appkey", getAppKey());
                        arg.put("version", getAppVersion());
                        arg.put("index", "1");
                        errorData.put("arg", arg);
                        QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "nuke", errorData);
                    }
                    // Shows the status 3 error page when both views are set; otherwise it just
                    // reloads, and a repeat failure then goes through the degrade branch.
                    if (mStatusLayout != null && mContainerView != null) {
                        Pair<Integer, Integer> pair = statusMap.get(3);
                        if (pair != null) {
                            mStatusLayout.setStatus(3, pair.first, pair.second);
                        }
                        mStatusLayout.setStatus(3);
                        mStatusLayout.setVisibility(View.VISIBLE);
                        mContainerView.setVisibility(View.GONE);
                    } else {
                        mQapContainerInstance.loadPage();
                    }
                }
            }
        }
    }

    public void onFragmentCreate(Bundle savedInstanceState) {
        // Must run before the lifecycle, navigation and getter methods, which all dereference the
        // instance created here.
        mQapContainerInstance = QAPContainerInstanceFactory.create(mFragment, mQAPPageRecord, this);
        mQapContainerInstance.onFragmentCreate(savedInstanceState);

        Bundle arguments = mFragment.getArguments();
        if (null != arguments) {
            // Missing argument or key gives 0, which turns off the page time report in
            // onViewCreated.
            createTime = arguments.getLong("time", 0);
        }
    }

    public void onFragmentCreateView(ViewGroup viewGroup, Bundle savedInstanceState) {
        // Registers a listener on every global layout pass that measures the gap between the
        // window's visible bottom and the root view height to detect the soft keyboard.
        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mFragment.isVisible()) {
                    return;
                }
                final Activity activity = mFragment.getActivity();
                if (activity == null) {
                    return;
                }
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Example: root height 2400 with visible bottom 2300 gives a gap of 100 and a
                // threshold of 800.
                int height = activity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                int threshold = activity.getWindow().getDecorView().getRootView().getHeight() / 3;
                // With the numbers above, the gap of 100 is below the threshold and no bar height
                // was stored yet, so 100 is kept; a gap equal to the threshold is never stored.
                bottomBarHeight = (bottomBarHeight != 0 || height >= threshold) ? bottomBarHeight : height;

                if (height > threshold) {
                    // Example: a visible bottom of 1400 gives a gap of 1000, above 800, so the
                    // keyboard height is 1000 - 100 = 900. Below the threshold the last height is
                    // kept.
                    keyboardHeight = height - bottomBarHeight;
                }

                int width = DisplayMetrics.getwidthPixels(mFragment.getResources().getDisplayMetrics());
                // Integer arithmetic: 900 * 750 / 1080 = 625. This assumes a nonzero screen width.
                final int rpx = keyboardHeight * 750 / width;

                // Sends will/did change while the keyboard stays open, will/did hide when the gap
                // drops to the threshold or below, and will/did show on the first gap above it.
                if (isShowKeyboard) {
                    if (height > threshold) {
                        sendKeyboardEvent("KeyboardWillChangeFrame", rpx);
                        sendKeyboardEvent("KeyboardDidChangeFrame", rpx);
                    } else {
                        isShowKeyboard = false;
                        sendKeyboardEvent("KeyboardWillHide", 0);
                        sendKeyboardEvent("KeyboardDidHide", 0);
                    }
                } else {
                    if (height > threshold) {
                        isShowKeyboard = true;
                        sendKeyboardEvent("KeyboardWillShow", rpx);
                        sendKeyboardEvent("KeyboardDidShow", rpx);
                    }
                }
            }
        });
        // Forwarded after the listener is registered, so the instance builds its views in the same
        // group.
        mQapContainerInstance.onFragmentCreateView(viewGroup, savedInstanceState);
    }

    public void onFragmentDestroy() {
        mQapContainerInstance.onFragmentDestroy();
    }

    public void onFragmentHiddenChanged(boolean hidden) {
        mQapContainerInstance.onFragmentHiddenChanged(hidden);
    }

    public void onFragmentPause() {
        mQapContainerInstance.onFragmentPause();
    }

    public void onFragmentResume() {
        mQapContainerInstance.onFragmentResume();
    }

    /**
     * The only lifecycle forward with a null check, since state can be saved before an instance
     * exists.
     */
    public void onFragmentSaveInstanceState(Bundle outState) {
        if (mQapContainerInstance != null) {
            mQapContainerInstance.onFragmentSaveInstanceState(outState);
        }
    }

    public void onFragmentStart() {
        mQapContainerInstance.onFragmentStart();
    }

    public void onFragmentStop() {
        mQapContainerInstance.onFragmentStop();
    }

    public void onNewIntent() {
        mQapContainerInstance.onNewIntent();
    }

    public void onProgress(int progress) {
        if (mLoadQAPWeexPageListener != null) {
            mLoadQAPWeexPageListener.onProgress(progress);
        }
    }

    /**
     * Asks the page to handle reload; the container reloads directly only when the event call
     * fails.
     */
    public void onReload() {
        fireEvent("QAPPageEventCenter", "reload", null, new CallbackContext() {
            @Override
            public void success(BridgeResult result) {

            }

            @Override
            public void fail(BridgeResult result) {
                reload();
            }

            @Override
            public void notify(BridgeResult result) {

            }
        });
    }

    /**
     * On a successful render, sends the packageHit alarm for type 2 pages under the same once-only
     * and caller checks as onError, forwards to the outer listener, then reports the load time
     * once.
     */
    @Override
    public void onViewCreated(View view, String valueUrl) {
        // 只针对weex页面(type 2)
        if (mQapContainerInstance.getType() == 2) {
            // 包命中埋点
            if (!packageHit && !TextUtils.equals(getCallerAppKey(), getAppKey())) {
                JSONObject arg = new JSONObject();
                arg.put("appKey", getAppKey());
                arg.put("qapAppVersion", getAppVersion());
                if (shouldDegrade) {
                    //说明这次是weex的降级
                    arg.put("type", "downloadPackage");
                } else {
                    arg.put("type", "local");
                }
                JSONObject params = new JSONObject();
                params.put("isSuccess", true);
                params.put("arg", arg);
                QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "packageHit", params);
                packageHit = true;
            }
        }
        if (mLoadQAPWeexPageListener != null) {
            mLoadQAPWeexPageListener.onViewCreated(view, valueUrl);
        }

        // Example: a createTime of 10000 and elapsedRealtime of 10450 report 450. Resetting to
        // zero makes later view creations skip the report.
        if (createTime > 0) {
            long delta = SystemClock.elapsedRealtime() - createTime;
            createTime = 0L;
            QAPLogUtils.d("QAP页面创建成功,花费时间：" + delta);

            JSONObject dimensionValues = new JSONObject();
            dimensionValues.put("qapAppKey", getAppKey());
            dimensionValues.put("qapName", getAppName());
            dimensionValues.put("qapAppVersion", getAppVersion());

            JSONObject measureValues = new JSONObject();
            measureValues.put("time", delta);

            JSONObject params = new JSONObject();
            params.put("dimensionValues", dimensionValues);
            params.put("measureValues", measureValues);

            QAPSDKManager.getInstance().getUserTrackAdapter().trackStat("lzd_qap", "page_time", params);
        }
    }

    @Override
    public void onViewRefreshed(String url) {
        if (mLoadQAPWeexPageListener != null) {
            mLoadQAPWeexPageListener.onViewRefreshed(url);
        }
    }

    public void pop() {
        mQapContainerInstance.finishPage();
    }

    public void reload() {
        mQapContainerInstance.reload();
    }

    /**
     * Calls removeListener on the page's event center with only the event name; all three
     * callbacks ignore the result.
     */
    public void removeEvent(String eventName) {
        IPageContext pageContext = mQapContainerInstance.getContainer();

        RequestContext request = new RequestContext();
        request.className = "QAPPageEventCenter";
        request.methodName = "removeListener";

        JSONObject object = new JSONObject();
        object.put("event", eventName);
        request.params = object.toJSONString();

        pageContext.call(request, new CallbackContext() {
            @Override
            public void success(BridgeResult bridgeResult) {

            }

            @Override
            public void fail(BridgeResult bridgeResult) {

            }

            @Override
            public void notify(BridgeResult bridgeResult) {

            }
        });
    }

    /**
     * Forwards straight to the instance without going through the package checks in loadPage.
     */
    public void renderView(String url, JSONObject initParamsView, IQAPRenderListener loadRenderListener) {
        mQapContainerInstance.renderView(url, initParamsView, loadRenderListener);
    }

    /**
     * Broadcasts through the global event center with the height in the same units computed by the
     * layout listener and a fixed duration of 0.
     */
    public void sendKeyboardEvent(String className, int height) {
        JSONObject data = new JSONObject();
        data.put("height", height);
        data.put("duration", 0);
        fireEvent("QAPGlobalEventCenter", className, data, new DefaultCallbackConext());
    }

    public void setContainerView(View containerView) {
        mContainerView = containerView;
    }


    public void setNavigatorBarSetter(INavigatorSetter navigatorBarSetter) {
        mQapContainerInstance.setNavigatorSetter(navigatorBarSetter);
    }

    public void setResult(int resultCode, Bundle data) {
        mQapContainerInstance.setResult(resultCode, data);
    }

    /**
     * Registers the two resources the error page uses for a status; a later call with the same
     * status replaces the earlier pair.
     */
    public void setStatus(int status, int firstRes, int secondRes) {
        statusMap.put(status, new Pair<>(firstRes, secondRes));
    }

    public void setStatusLayout(CoStatusLayout statusLayout) {
        mStatusLayout = statusLayout;
    }

    @Override
    public void startDebug() {
        mQapContainerInstance.startDebug();
    }

    /**
     * Shorthand for a non-sticky event.
     */
    public void fireEvent(String className, String eventName, JSONObject data, CallbackContext callback) {
        fireEvent(className, eventName, data, false, callback);
    }

    /**
     * Routes through the bridge method named fireEvent on the given class.
     */
    public void fireEvent(String className, String eventName, JSONObject data, boolean sticky, CallbackContext callback) {
        fireEvent(className, "fireEvent", eventName, data, sticky, callback);
    }

    @Override
    public void executeScript(String script) {
        mQapContainerInstance.executeScript(script);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event){
        return mQapContainerInstance.onKeyUp(keyCode, event);
    }

    /**
     * Always returns false, so the host keeps dispatching the event after the instance has seen
     * it.
     */
    public boolean dispatchTouchEvent(MotionEvent event){
        mQapContainerInstance.dispatchTouchEvent(event);
        return false;
    }

    /**
     * Builds a bridge request whose params are JSON with the event name, the info object (which
     * may be null) and the sticky flag, and sends it through the current instance's page context.
     */
    public void fireEvent(String className, String methodName, String eventName, JSONObject data, boolean sticky, CallbackContext callback) {
        RequestContext request = new RequestContext();
        request.className = className;
        request.methodName = methodName;

        JSONObject object = new JSONObject();
        object.put("event", eventName);
        object.put("info", data);
        object.put("sticky", sticky);
        request.params = object.toJSONString();

        mQapContainerInstance.getContainer().call(request, callback);
    }

    /**
     * Throws if called before an instance exists, as do the other getters that read
     * mQapContainerInstance.
     */
    public String getUuid() {
        return mQapContainerInstance.getQAPPageRecord().getQAPAppPageIntent().getUuid();
    }

    public final String getValue() {
        return mQapContainerInstance.getValue();
    }

    public final String getNakeValue() {
        return mQapContainerInstance.getNakeValue();
    }

    public final String getAppId() {
        return mQapContainerInstance.getAppId();
    }

    public final String getAppKey() {
        return mQapContainerInstance.getAppKey();
    }

    /**
     * Returns null when the page record has no app, unlike the other getters, which delegate to
     * the instance.
     */
    public String getAppName(){
        QAPApp app = mQapContainerInstance.getQAPPageRecord().getQAPApp();
        return app != null ? app.getName() : null;
    }

    public final String getSpaceId() {
        return mQapContainerInstance.getSpaceId();
    }

    public final String getAppVersion() {
        return mQapContainerInstance.getAppVersion();
    }

    public final String getCallerAppKey() {
        return mQapContainerInstance.getCallerAppKey();
    }

    public QAPAppPageIntent getQAPAppPageIntent(){
        return mQapContainerInstance.getQAPPageRecord().getQAPAppPageIntent();
    }

}
