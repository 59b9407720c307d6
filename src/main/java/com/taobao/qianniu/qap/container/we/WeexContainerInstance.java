/*
 * Renders one page of the container in a Weex instance hosted by a fragment, and reports how that
 * render went. loadPage builds the main QAPWXSDKInstance (plus, once, a second instance that runs
 * a lifecycle script for top-of-stack qap pages) and posts the actual render onto the Weex bridge
 * thread. The Weex callbacks onViewCreated, onRenderSuccess and onException attach the view, open
 * a timing window in viewCreateTime and keep any error in errorResult. The shared layout listener
 * reads both to decide when to send one renderJS alarm. Fragment lifecycle calls are forwarded to
 * every live instance and to the debug options, and canReload keeps loadPage from running twice at
 * once.
 */
package com.taobao.qianniu.qap.container.we;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.container.AbstractQAPContainerInstance;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPAppPageStackManager;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.analyzer.WeexDevOptions;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Method;

/**
 * Also acts as the render and statistics listener of the main instance, so the Weex callbacks
 * below refer to the page being loaded, not to instances created by renderView.
 */
public class WeexContainerInstance extends AbstractQAPContainerInstance implements IWXRenderListener, IWXStatisticsListener {


    /**
     * Main page instance; each loadPage destroys the previous one before creating its replacement,
     * so only one main instance renders into the container.
     */
    private QAPWXSDKInstance mWxsdkInstance;

    //预加载Weex Bundle是为了预加载qap侧部分fragment代码,生命周期,
    private QAPWXSDKInstance mPreWxSDKIntance;

    //额外的Weex Instance
    private QAPWXSDKInstance mExtraSDKInstance;

    //是否调过页面onCreate()方法
    private boolean hasOnCreate;

    /**
     * Created only in onFragmentCreate for a debuggable APK; otherwise null, which is why every
     * use is null-checked.
     */
    private WeexDevOptions options;

    /**
     * Bridge-thread timestamp taken just before the main render; the render time is measured from
     * it.
     */
    private long startTime;
    /**
     * Zero until onFirstScreen sets it; onRenderSuccess computes it only if it is still zero or
     * negative.
     */
    private long renderTime;
    /**
     * A new receiver is registered on every resume and unregistered on pause.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Set in onFragmentDestroy; it makes onViewCreated ignore late views and switches the layout
     * listener to its final-report branch.
     */
    private boolean destroy;
    /**
     * Render report window: null means not started, a positive value is the start time, and 0
     * means a report has already been made, after which the layout listener does nothing.
     */
    private Long viewCreateTime;
    /**
     * Weex error kept from onException until the layout listener reports it; cleared on each
     * loadPage.
     */
    private BridgeResult errorResult;

    /**
     * Volatile because the UI thread and the bridge thread both write it; it is false from the
     * start of loadPage until the posted render task ends or onException runs.
     */
    private volatile boolean canReload = true;


    public WeexContainerInstance(Fragment fragment, IQAPRenderListener renderListener) {
        super(fragment, renderListener);
    }

    public WeexContainerInstance(Fragment fragment, QAPAppPageRecord qapAppPageRecord, IQAPRenderListener renderListener) {
        super(fragment, qapAppPageRecord, renderListener);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void loadPage() {
        // A render that is still pending makes this call a no-op, and so does a reload made
        // through reload() or the refresh receiver.
        if (!canReload) {
            return;
        }

        QAPLogUtils.w(getQAPPageRecord(), "load weex instance start params:" + pageParams.toJSONString());
        final Activity activity = getActivity();
        // canReload is still true here, so a later call can try again once an activity is
        // available.
        if (activity == null || activity.isFinishing()) {
            QAPLogUtils.w(getQAPPageRecord(), "weex页面加载失败， but page is finished");
            return;
        }
        super.loadPage();
        // From here on, further loadPage calls are dropped until the posted task (or onException)
        // sets the flag back.
        canReload = false;
        errorResult = null;
        int qapType = qapAppPageRecord.getQAPAppPageIntent().getStartType() & 0x10;
        // In debug mode without a debug server host, remote debugging is switched off and the
        // engine reloaded, with a toast telling the developer why.
        if (isDebuggable()) {
            if (TextUtils.isEmpty(QAPDebugger.getInstance().getDebugServerHost())) {
                Toast.makeText(getContext(), "You must set debug server host and port,if you want debug!", Toast.LENGTH_SHORT).show();
                WXEnvironment.sRemoteDebugMode = false;
                WXSDKEngine.reload();
            } else {
                QAPLogUtils.w(getQAPPageRecord(), "Connect to debug server :" + WXEnvironment.sRemoteDebugProxyUrl);
            }
        }

        final String value = qapAppPageRecord.getQAPAppPage().getValue();
        String url = value;
        Uri tmpUri = Uri.parse(url);
        // For an http or https page value, a non-empty _wx_tpl query parameter replaces the URL
        // that is rendered. isQAP below is still judged from the original value's scheme.
        if (TextUtils.equals("http", tmpUri.getScheme()) || TextUtils.equals("https", tmpUri.getScheme())) {
            String wxTpl = tmpUri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(wxTpl)) {
                url = wxTpl;
            }
        }


        // 是否是本地打包bundle
        final boolean isQAP = TextUtils.equals("qap", tmpUri.getScheme());


        // The old main instance is destroyed first so two main instances never render into the
        // same container.
        if (mWxsdkInstance != null) {
            mWxsdkInstance.destroy();
        }

        mWxsdkInstance = new QAPWXSDKInstance(getContext(), container, qapAppPageRecord);
        mWxsdkInstance.onActivityCreate();
        mWxsdkInstance.registerRenderListener(this);
        mWxsdkInstance.registerStatisticsListener(this);

        //preload wxsdk instance
        if (mPreWxSDKIntance != null) {
            // The preload instance never outlives a loadPage call. Because hasOnCreate stays true,
            // on a reload it is destroyed here and not recreated.
            QAPLogUtils.w(qapAppPageRecord, "mPreWxSDKIntance.destroy");
            mPreWxSDKIntance.destroy();
            mPreWxSDKIntance = null;
        }

        QAPLogUtils.w(qapAppPageRecord, "currentPageTop:" + pageTop + ", isQAP = " + isQAP + ", hasOnCreate = " + hasOnCreate);
        // The preload instance is created at most once per container: only for a qap-scheme page
        // while it is on top of the stack.
        if (isQAP && !hasOnCreate && pageTop) {
            mPreWxSDKIntance = new QAPWXSDKInstance(getContext(), container, qapAppPageRecord);
            mPreWxSDKIntance.onActivityCreate();
            // Registering the instance id with the page record lets the SDK manager map calls from
            // that instance back to this page.
            QAPSDKManager.getInstance().registerPageRecord(mPreWxSDKIntance.getInstanceId(), qapAppPageRecord);
            hasOnCreate = true;
        }

        QAPSDKManager.getInstance().registerPageRecord(mWxsdkInstance.getInstanceId(), qapAppPageRecord);

        // Resets the report window so onRenderSuccess or onException can open a fresh one for this
        // load.
        viewCreateTime = null;

        final String renderUrl = url;
        // The render runs on the Weex bridge thread, so the activity is checked again: it may have
        // finished after loadPage returned.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                QAPLogUtils.w("qap-app", "开始执行render task");
                final Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    // No render was started, so loading is allowed again.
                    canReload = true;
                    return;
                }
                try {
                    QAPLogUtils.w(getQAPPageRecord(), "preload mPreWxSDKIntance = " + mPreWxSDKIntance + ", isQAP = " + isQAP);
                    // The preload instance renders the lifecycle onCreate script with the same
                    // page params before the main render starts.
                    if (mPreWxSDKIntance != null && !mPreWxSDKIntance.isDestroy() && isQAP) {
                        mPreWxSDKIntance.renderByUrl("default", "qap:///lifecycle/onCreate.js", null, pageParams == null ? "" : pageParams.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
                        QAPLogUtils.w(getQAPPageRecord(), "preload qap instance");
                    } else {
                        QAPLogUtils.w(getQAPPageRecord(), "not preload qap instance");
                    }
                    // renderTime is reset so that onFirstScreen, or else onRenderSuccess, supplies
                    // the value for this load.
                    startTime = SystemClock.elapsedRealtime();
                    renderTime = 0;
                    // If the main instance was destroyed before this task ran, nothing is
                    // rendered, but canReload is still restored below.
                    if (!mWxsdkInstance.isDestroy()) {
                        // 传入url给Weex
                        mWxsdkInstance.renderByUrl("default", renderUrl, null, pageParams == null ? "" : pageParams.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
                        QAPLogUtils.w(getQAPPageRecord(), "load weex instance in weex");
                    } else {
                        QAPLogUtils.w(getQAPPageRecord(), "load weex instance is destroyed");
                    }
                } catch (Exception e) {
                    // A render exception is only logged; the task still falls through to restore
                    // canReload.
                    QAPLogUtils.e(getQAPPageRecord(), "weex页面加载失败，Render by url failed:" + renderUrl);
                }

                canReload = true;
            }
        });
    }


    /**
     * Touch events go to the dev options in debug builds only; false is returned, so the event is
     * never consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (options != null) {
            options.onReceiveTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean goBack() {
        // Back navigation closes the page instead of navigating inside the Weex content.
        return finishPage();
    }

    @Override
    public void reload() {
        // Reload goes through loadPage, so it is ignored while a previous render is pending.
        super.reload();
        loadPage();
    }

    /**
     * Renders another bundle into a separate extra instance whose outcome goes to the caller's
     * listener. Only one extra instance exists, so a new call destroys the previous one. With a
     * null callback nothing happens.
     */
    @Override
    public void renderView(String url, final JSONObject params, final IQAPRenderListener callback) {
        if (callback == null) {
            return;
        }
        if (mExtraSDKInstance != null) {
            mExtraSDKInstance.destroy();
        }
        mExtraSDKInstance = new QAPWXSDKInstance(getContext(), container, qapAppPageRecord);
        mExtraSDKInstance.onActivityCreate();
        QAPSDKManager.getInstance().registerPageRecord(mExtraSDKInstance.getInstanceId(), qapAppPageRecord);
        // Only onException and onViewCreated reach the callback; success and refresh are only
        // logged.
        mExtraSDKInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                QAPLogUtils.w(getQAPPageRecord(), "render weex view onRefreshSuccess:" + instance.getInstanceId());
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                QAPLogUtils.w(getQAPPageRecord(), "load weex instance failed ! id:" + instance.getInstanceId() + " errCode:" + errCode + ",msg:" + msg);
                callback.onError(errCode, msg);
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                QAPLogUtils.w(getQAPPageRecord(), "render weex view onViewCreated:" + instance.getInstanceId());
                callback.onViewCreated(view, instance.getBundleUrl());
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                QAPLogUtils.w(getQAPPageRecord(), "render weex view onRenderSuccess:" + instance.getInstanceId());
            }
        });

        // 本地调用 "://" 即可， 远程不可以
        boolean isLocal = url.indexOf("://") > 0;

        // A URL containing "://" after its first character is rendered as given. Any other URL,
        // such as "sub/page.js", is resolved against the page value by the page stack manager. A
        // URL that starts with "://" counts as relative.
        if (!isLocal) {
            url = QAPAppPageStackManager.getInstance().getRealPath(qapAppPageRecord.getQAPAppPage().getValue(), url);
        }

        mExtraSDKInstance.renderByUrl("default", url, null, params == null ? "" : params.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
        QAPLogUtils.w(getQAPPageRecord(), "render weex view id:" + mExtraSDKInstance.getInstanceId() + " url:" + url + " params:" + (params != null ? params.toJSONString() : ""));
    }

    /**
     * The first success opens the report window and, if a view is already attached, runs the
     * layout listener by hand once. The appear lifecycle events are then sent, or queued until the
     * content is ready.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        QAPLogUtils.w(getQAPPageRecord(), "weex页面渲染成功");
        if (viewCreateTime == null) {
            viewCreateTime = SystemClock.elapsedRealtime();
            if (containerView.getChildCount() > 0) {
                onLayoutChangeListener.onLayoutChange(containerView.getChildAt(0), 0, 0, 0, 0, 0, 0, 0, 0);
            }
        }

        notifyLifecycleCallback("WillAppear", null);
        notifyLifecycleCallback("DidAppear", null);

        if (options != null) {
            options.onWeexRenderSuccess(instance);
        }

        // Keeps the onFirstScreen value if there is one; otherwise the time since startTime. Only
        // values strictly between 0 and one hour are tracked: 850 ms is sent, while 0 or 3600000
        // ms is dropped.
        if (renderTime <= 0) {
            renderTime = SystemClock.elapsedRealtime() - startTime;
        }
        if (renderTime > 0 && renderTime < 3600000L) {
            JSONObject object = new JSONObject();
            JSONObject dimension = new JSONObject();
            dimension.put("appKey", getAppKey());
            dimension.put("url", getNakeValue());
            dimension.put("qapAppVersion", getAppVersion());

            JSONObject measure = new JSONObject();
            measure.put("time", renderTime);

            object.put("dimensionValues", dimension);
            object.put("measureValues", measure);

            QAPSDKManager.getInstance().getUserTrackAdapter().trackStat("qn-qap", "renderJSPerf", object);
        }
    }

    @Override
    public void onFirstView() {

    }

    /**
     * Attaches the main instance's root view to the container and starts layout tracking. It does
     * nothing once the fragment is destroyed.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        QAPLogUtils.w("getQAPPageRecord()", "onViewCreated, destroy = " + destroy);
        if (view != null) {
            QAPLogUtils.w(getQAPPageRecord(), "load weex instance -->onViewCreated() width" + view.getWidth() + " height:" + view.getHeight());
        }

        if (destroy) {
            return;
        }

        QAPLogUtils.d(getQAPPageRecord(), "load weex instance -->weex width" + instance.getWeexWidth() + " height:" + instance.getWeexHeight());

        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_rendered_with_weex_container_));
        QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(), QAP.getApplication().getString(R.string.qapcontainer_page_page_rendering), true, bridgeResult.getResult());

        if (loadQAPWeexPageListener != null) {
            loadQAPWeexPageListener.onViewCreated(view, instance.getBundleUrl());
        }

        // The container must be set before Weex delivers a view; otherwise this throws after the
        // listener has already been notified.
        if (containerView == null) {
            throw new IllegalStateException("must call setContainerView() first");
        }

        //set weex width & height
        if (mWxsdkInstance != null && mWxsdkInstance.getWeexHeight() <= 0 && mWxsdkInstance.getWeexWidth() <= 0) {
            // Only when Weex has no size yet: width from the container and height 90 pixels less
            // than the container. refreshSize later uses the full height.
            QAPLogUtils.w(getQAPPageRecord(), "onLayoutChange width" + containerView.getWidth() + " height:" + containerView.getHeight());
            mWxsdkInstance.setSize(containerView.getWidth(), containerView.getHeight() - 90);

        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // When the container holds only non-ViewGroup children, the new view goes in at index 0
        // and everything after it is removed 50 ms later, so the old children stay briefly.
        // Otherwise all children are replaced at once.
        if (hasContainer(containerView)) {
            containerView.addView(view, 0, lp);
            containerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    containerView.removeViews(1, containerView.getChildCount() - 1);
                }
            }, 50);
        } else {
            containerView.removeAllViews();
            containerView.addView(view, lp);
        }

        // Each later relayout of the Weex root re-evaluates the render report until the window is
        // closed.
        view.addOnLayoutChangeListener(onLayoutChangeListener);

        onContentReady();

        if (options != null) {
            options.onWeexViewCreated(instance, view);
        }
    }

    /**
     * True only when the container has at least one child and none of its children is a ViewGroup;
     * an empty container gives false.
     */
    private boolean hasContainer(ViewGroup container) {
        if (container.getChildCount() > 0) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (container.getChildAt(i) instanceof ViewGroup) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A render counts as successful only when the first child is a ViewGroup with at least one
     * child. Null, empty, or a first child that is not a ViewGroup (a ClassCastException caught
     * below) all count as failure.
     */
    private boolean isRenderError(ViewGroup container) {
        try {
            if (container != null && container.getChildCount() > 0) {
                ViewGroup rootContainer = (ViewGroup) container.getChildAt(0);
                if (rootContainer.getChildCount() > 0) {
                    QAPLogUtils.w(qapAppPageRecord, "render success");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        QAPLogUtils.w(qapAppPageRecord, "render fail");
        return true;
    }

    /**
     * Decides and sends the single renderJS alarm for the current window, then sets viewCreateTime
     * to 0 to close it. onViewCreated registers it, and onRenderSuccess, onException's delayed
     * task and onFragmentDestroy call it by hand with zero coordinates.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //weex首次渲染不太准，需要等一段时间
            if (viewCreateTime == null || viewCreateTime <= 0) {
                // No window open yet, or already reported: nothing to do.
                return;
            }

            if (v != null && v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                JSONObject result = new JSONObject();
                // On destroy the current state is reported regardless of elapsed time; a time is
                // included only if the view has content.
                if (destroy) {
                    boolean isRenderError = isRenderError(vg);

                    JSONObject arg = new JSONObject();
                    arg.put("appKey", getAppKey());
                    arg.put("url", getNakeValue());
                    arg.put("qapAppVersion", getAppVersion());

                    arg.put("render", !isRenderError);
                    if (!isRenderError) {
                        arg.put("time", SystemClock.elapsedRealtime() - viewCreateTime);
                    }
                    result.put("arg", arg);

                    if (errorResult != null) {
                        result.put("isSuccess", false);
                        result.put("errorCode", errorResult.getErrorCode());
                        result.put("errorMsg", errorResult.getErrorMsg());
                    } else {
                        result.put("isSuccess", true);
                    }
                    viewCreateTime = (long) 0;
                } else {
                    // result_OnLayoutChange is -1 before 1000 ms, 0 at exactly 1000 ms and 1
                    // after, so "at least 1000 ms" is tested as >= 0.
                    long time = SystemClock.elapsedRealtime() - viewCreateTime;
                    // 修改上报逻辑 全量页面onLayoutChange 取 最接近 1000ms
                    boolean isRenderError = isRenderError(vg);
                    int result_OnLayoutChange = (time < 1000L) ? -1 : ((time == 1000L) ? 0 : 1);
                    // After 1000 ms, a stored error with an empty view is reported as a failed
                    // render through onErrorOccurred, which also closes the window.
                    if (result_OnLayoutChange >= 0 && errorResult != null && isRenderError) {
                        onErrorOccurred(errorResult);
                        return;
                    }

                    JSONObject arg = new JSONObject();
                    arg.put("appKey", getAppKey());
                    arg.put("url", getNakeValue());
                    arg.put("qapAppVersion", getAppVersion());
                    arg.put("render", true);
                    arg.put("time", time);
                    result.put("arg", arg);

                    // 其实 已经走onException回调处理
                    if (errorResult != null && !isRenderError) {
                        // An error was stored but content did render: the failure is still
                        // reported with its code and message, and the page listener is told.
                        result.put("isSuccess", false);
                        result.put("errorCode", errorResult.getErrorCode());
                        result.put("errorMsg", errorResult.getErrorMsg());
                        if (loadQAPWeexPageListener != null) {
                            loadQAPWeexPageListener.onError(errorResult.getErrorCode(), errorResult.getErrorMsg());
                        }
                    } else {
                        // 全量页面统一部分
                        if (!isRenderError) {
                            // Non-empty view with no stored error: success, whatever the elapsed
                            // time.
                            result.put("isSuccess", true);
                        } else {
                            // 最接近 1000ms
                            if (result_OnLayoutChange >= 0) {
                                // Empty view with no error after 1000 ms: reported as success but
                                // with render set to false.
                                result.put("isSuccess", true);
                                result.getJSONObject("arg").put("render", false);
                            } else {
                                // Empty view before 1000 ms: the window stays open, so a later
                                // layout can report. For example, nothing is sent at 400 ms, and a
                                // report follows at 1200 ms.
                                return;
                            }

                        }
                    }
                    viewCreateTime = (long) 0;
                }
                QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "renderJS", result);
            } else {
                // No ViewGroup to inspect (for example, the delayed error check on an empty
                // container): only a stored error is reported.
                if (errorResult != null) {
                    onErrorOccurred(errorResult);
                }
            }
        }
    };

    /**
     * Sends a failed renderJS alarm and tells the listener with the fixed code ERR_RENDER_FAIL.
     * The alarm's code and message come from the errorResult field, which every caller passes in.
     * Setting viewCreateTime to 0 stops any later report for this window.
     */
    private void onErrorOccurred(BridgeResult result) {
        JSONObject errorObject = new JSONObject();
        JSONObject arg = new JSONObject();
        arg.put("appKey", getAppKey());
        arg.put("url", getNakeValue());
        arg.put("qapAppVersion", getAppVersion());
        arg.put("render", false);
        errorObject.put("arg", arg);

        errorObject.put("isSuccess", false);
        errorObject.put("errorCode", errorResult.getErrorCode());
        errorObject.put("errorMsg", errorResult.getErrorMsg());

        QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "renderJS", errorObject);

        if (loadQAPWeexPageListener != null) {
            loadQAPWeexPageListener.onError("ERR_RENDER_FAIL", result.getErrorMsg());
        }
        if (result != null) {
            QAPLogUtils.e("onErrorOccurred.. result = " + result.toString());
        } else {
            QAPLogUtils.e("onErrorOccurred.. result = null");
        }

        viewCreateTime = (long) 0;
    }

    /**
     * A Weex refresh is passed on to the page listener with the bundle URL.
     */
    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        QAPLogUtils.w(getQAPPageRecord(), "weex页面刷新成功");
        if(loadQAPWeexPageListener != null){
            loadQAPWeexPageListener.onViewRefreshed(instance.getBundleUrl());
        }
    }

    /**
     * Handles a load error of the main instance; listed codes go through the delayed report, and
     * all others go straight to the page listener.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Restored before anything else, so a failed load can be retried even when the page is
        // closing.
        canReload = true;
        if (fragment.isRemoving() || getContext() == null) {
            QAPLogUtils.w(getQAPPageRecord(), "weex页面加载失败，QAPAppPage was closed,return !");
            return;
        }
        QAPLogUtils.e(getQAPPageRecord(), "weex页面加载失败 ! errCode:" + errCode + ",msg:" + msg, new Exception());
        // For these JS-execution and degrade codes, the first error of a load opens the window,
        // stores the error and reruns the layout listener 1000 ms later. By then elapsed time is
        // at least 1000 ms, so an empty view is reported as a failed render.
        if (TextUtils.equals(errCode, WXErrorCode.WX_ERR_JS_EXECUTE.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_ERR_INVOKE_NATIVE.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5.getErrorCode())
        ) {
            // Runs only when onRenderSuccess has not opened a window yet; otherwise the error goes
            // straight to the listener.
            if (viewCreateTime == null) {
                viewCreateTime = SystemClock.elapsedRealtime();

                errorResult = new BridgeResult();

                errorResult.setErrorCode(errCode);
                errorResult.setErrorMsg(msg);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (containerView.getChildCount() > 0) {
                            onLayoutChangeListener.onLayoutChange(containerView.getChildAt(0), 0, 0, 0, 0, 0, 0, 0, 0);
                        } else {
                            onLayoutChangeListener.onLayoutChange(null, 0, 0, 0, 0, 0, 0, 0, 0);
                        }
                    }
                }, 1000);
            } else {
                // A window is already open (render success or an earlier error), so the page
                // listener hears the error directly, with no delayed report.
                if (loadQAPWeexPageListener != null) {
                    loadQAPWeexPageListener.onError(errCode, msg);
                }
            }

            if (options != null) {
                options.onException(instance, errCode, msg);
            }

        } else {
            // Other error codes skip the render report and only reach the page listener.
            if (loadQAPWeexPageListener != null) {
                loadQAPWeexPageListener.onError(errCode, msg);
            }

        }
    }


    @Override
    public void onSDKEngineInitialize() {

    }

    @Override
    public void onJsFrameworkReady() {

    }

    @Override
    public void onJsFrameworkStart() {

    }

    @Override
    public void onHttpStart() {

    }

    @Override
    public void onHeadersReceived() {

    }

    /**
     * When the bundle download finishes, a troubleshooting record marks the page as opened in the
     * Weex container, with code QAP_SUCCESS and the page value as its url.
     */
    @Override
    public void onHttpFinish() {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject resultData = new JSONObject();
        resultData.put("url", getValue());
        bridgeResult.setData(resultData);
        bridgeResult.setErrorCode("QAP_SUCCESS");
        bridgeResult.setErrorMsg(QAP.getApplication().getString(R.string.qapcontainer_page_open_with_weex_container));
        QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(), QAP.getApplication().getString(R.string.home_controller_page_open), true, bridgeResult.getResult());
    }

    /**
     * First-screen time takes precedence; onRenderSuccess keeps this value because it is positive.
     */
    @Override
    public void onFirstScreen() {
        renderTime = SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void onException(String s, String s1, String s2) {

    }

    /**
     * Resizes only after content is ready, using the full container height, unlike the first
     * sizing in onViewCreated.
     */
    @Override
    public void refreshSize() {
        if (containerView != null && mContentReady) {
            mWxsdkInstance.setSize(containerView.getWidth(), containerView.getHeight());
        }
    }

    /**
     * Each lifecycle code is also fired as a Weex event of the same name; before content is ready
     * it is queued in runnables.
     */
    @Override
    public void notifyLifecycleCallback(final String lifecycleCode, Bundle arguments) {
        super.notifyLifecycleCallback(lifecycleCode, arguments);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendWeexEvent(lifecycleCode, null);
            }
        };
        if (mContentReady) {
            runnable.run();
        } else {
            runnables.add(runnable);
        }
    }

    /**
     * Events go through the container, not directly through a Weex instance.
     */
    public void sendWeexEvent(String event, Object param) {
        container.fireEvent(event, param);
    }

    @Override
    public void onSetNavBar(INavigatorSetter navigatorSetter) {
        super.onSetNavBar(navigatorSetter);
    }

    /**
     * The container gets a WXWebView bound to this page record and this instance right after base
     * initialization; final so subclasses cannot skip it.
     */
    @Override
    public final void init(QAPAppPageRecord qapAppPageRecord, ViewGroup containerView, Bundle pageParams) {
        super.init(qapAppPageRecord, containerView, pageParams);
        container.setWVWebView(new WXWebView(qapAppPageRecord, this));
    }


    /**
     * Delivery is deferred until content is ready. The container receives the current recoverMode,
     * which is then cleared so only the first result after recovery is flagged.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                container.onActivityResult(recoverMode, requestCode, resultCode, data);
                recoverMode = false;
                if (mWxsdkInstance != null) {
                    mWxsdkInstance.onActivityResult(requestCode, resultCode, data);
                }
            }
        };
        if (mContentReady) {
            runnable.run();
        } else {
            runnables.add(runnable);
        }
    }

    //======================Fragment 生命周期方法=====================//
    @Override
    public void onFragmentStart() {
        // The start is forwarded to the main, preload and extra instances as well as to the dev
        // options, each only if it exists.
        super.onFragmentStart();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityStart();
        }

        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityStart();
        }

        if (mExtraSDKInstance != null) {
            mExtraSDKInstance.onActivityStart();
        }
        if (options != null) {
            options.onStart();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityResume();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityResume();
        }
        if (mExtraSDKInstance != null) {
            mExtraSDKInstance.onActivityResume();
        }

        // The debug refresh receiver is active only while the page is resumed.
        registerBroadcastReceiver();

        if (options != null) {
            options.onResume();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityPause();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityPause();
        }

        if (mExtraSDKInstance != null) {
            mExtraSDKInstance.onActivityPause();
        }
        // The receiver registered on resume is removed here, matching each register with one
        // unregister.
        unregisterBroadcastReceiver();
        if (options != null) {
            options.onPause();
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityStop();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityStop();
        }

        if (mExtraSDKInstance != null) {
            mExtraSDKInstance.onActivityStop();
        }
        if (options != null) {
            options.onStop();
        }
    }

    @Override
    public void onFragmentDestroy() {
        // destroy is set before the manual layout call, so the listener takes its final-report
        // branch for any window still open; only then are the instances destroyed.
        super.onFragmentDestroy();
        destroy = true;
        if (containerView != null && containerView.getChildCount() > 0) {
            onLayoutChangeListener.onLayoutChange(containerView.getChildAt(0), 0, 0, 0, 0, 0, 0, 0, 0);
        }
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityDestroy();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityDestroy();
        }
        if (mExtraSDKInstance != null) {
            mExtraSDKInstance.onActivityDestroy();
        }
        if (options != null) {
            options.onDestroy();
        }
    }

    @Override
    public void onFragmentCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onFragmentCreateView(container, savedInstanceState);

    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);
        // Dev options exist only in debuggable APKs, which turns every options call in this class
        // into a no-op in release builds.
        if (WXEnvironment.isApkDebugable()) {
            options = new WeexDevOptions(getContext());
            options.onCreate();
        }
    }

    /**
     * Key events reach the dev options only in debug builds; otherwise they are not consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (options != null) {
            return options.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * The filter contains only the debug refresh action.
     */
    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    /**
     * Reloads the page when a Weex reload or debug refresh broadcast arrives.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction())
                    || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                // Nothing happens without a navigator setter; otherwise the navigator is reset
                // before loadPage, which may still be skipped if a render is pending.
                if (navigatorSetter != null) {
                    navigatorSetter.reload("");
                    loadPage();
                }
            }
        }
    }

    @Override
    public void startDebug() {
        if (options != null) {
            try {
                // showDevOptions is reached by reflection because it is not public; any failure is
                // only printed.
                Method method = WeexDevOptions.class.getDeclaredMethod("showDevOptions");
                method.setAccessible(true);
                method.invoke(options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
