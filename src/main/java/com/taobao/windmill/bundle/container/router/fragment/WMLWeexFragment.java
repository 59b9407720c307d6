/*
 * Hosts one Weex page inside a windmill container fragment and ties the Weex instance to the
 * fragment lifecycle. onCreateView builds a vertical root holding a thin progress line, then
 * loadPage gets or creates a WXSDKInstance and starts an asynchronous render of the page URL. The
 * rendered view arrives through onViewCreated and is appended below the line, and onRenderSuccess
 * hides the line and records the render split. The timing logger is chosen in onCreate, collects
 * splits during loading and is reported once from onDestroy via monitorPerformance. Render
 * exceptions can downgrade the current router page.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.aliweex.bundle.WXNestedInstanceInterceptor;
import com.alibaba.aliweex.utils.WXPrefetchUtil;
import com.alibaba.aliweex.utils.WXUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.MonitorExtra;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.router.fragment.weex.UrlValidate;
import com.taobao.windmill.bundle.container.router.fragment.weex.UrlValidatePresenter;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.WMLAnalyzerDelegate;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.helper.WMLTimingLogger;

import h.d.c.b.e_2;
import h.d.c.b.f_2;
import h.d.c.b.g_2;
import h.d.c.e.a;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Also acts as the instance's render listener, so the IWXRenderListener callbacks below report on
 * whichever instance loadPage last registered.
 */
public class WMLWeexFragment extends WMLBaseFragment implements IWXRenderListener {
    private static String TAG = WMH5Fragment.class.getSimpleName();

    private String url = null;

    private int mScreenWidth;
    private WXSDKInstance mWxSDKInstance;
    private LinearLayout mRootView;
    private View mProgressLine;

    private WMLAnalyzerDelegate mAnalyzerDelegate;

    private WMLTimingLogger mTimingLogger;
    /**
     * Set after the first report so that monitorPerformance commits at most once per fragment.
     */
    private boolean monitorCommitted;

    private boolean isHome;
    /**
     * Create sdk instance and render to DOM with the url.
     */
    private void loadPage() {
        // loadPage also runs from reload, so any previous instance is destroyed and its views below
        // the progress line are removed before the field is replaced.
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityDestroy();
            mRootView.removeViews(1, mRootView.getChildCount() - 1);
        }

        // The split name tells apart the app's first page, whose logger is shared with the launch
        // timing, from a later page with its own logger.
        if (!mPageModel.isFirstPage) {
            if (mTimingLogger != null) {
                mTimingLogger.addSplit("pageFrameComplete");
            }
        } else {
            if (mTimingLogger != null) {
                mTimingLogger.addSplit("firstPageFrameComplete");
            }
        }

        // When the lookup returns no instance, a fresh one is created, so the field is never null
        // after this point.
        mWxSDKInstance = a.a().b(url, getContext());
        if (mWxSDKInstance == null) {
            mWxSDKInstance = new WXSDKInstance(getContext());
        }

        mWxSDKInstance.onActivityCreate();
        mWxSDKInstance.registerRenderListener(this);

        String newUrl = null;
        // Only the isAliApp branch sets newUrl from the prefetch helper; in the other branch it
        // stays null and the bundle URL falls back to url.
        if (CommonUtils.isAliApp()) {
            mWxSDKInstance.setNestedInstanceInterceptor(
                    new WXNestedInstanceInterceptor(getContext(),
                            new f_2(getActivity()).getHandler()));
            newUrl = WXPrefetchUtil.o(mWxSDKInstance, url);
        } else {
            mWxSDKInstance.setNestedInstanceInterceptor(
                    new com.taobao.windmill.bundle.container.router.fragment.weex.WXNestedInstanceInterceptor(getContext(),
                            new UrlValidatePresenter(getActivity()).getHandler()));
        }

        LogUtils.pe("WMLWeexFragment renderByUrl  " + url + " " + newUrl);

        mWxSDKInstance.onInstanceReady();
        // A pre-downloaded instance is not rendered again here; otherwise the page URL and the
        // options map are passed with the query-derived init data, and APPEND_ASYNC makes the view
        // arrive later through onViewCreated.
        if (!mWxSDKInstance.isPreDownLoad()) {
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", TextUtils.isEmpty(newUrl) ? url : newUrl);
            options.put("Windmill", 8);
            mWxSDKInstance.renderByUrl(url, url, options, getInitData(), WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Turns each query parameter of the enter URL into a string field of a JSON object, e.g. an
     * enter URL ending in ?id=7&tab=home gives {"id":"7","tab":"home"}; a repeated name keeps only
     * its first value, and a URL without a query gives "{}".
     */
    private String getInitData() {
        JSONObject jsondata = new JSONObject();
        //URL
        Uri uri = Uri.parse(mPageModel.getEnterUrl());
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            for (String name : names) {
                jsondata.put(name, uri.getQueryParameter(name));
            }
        }
        return jsondata.toJSONString();
    }

    /**
     * Runs only from onDestroy. A first page commits through the launch monitor and any other page
     * through the page monitor, then the same timing data is packed as an appType, dimension,
     * measure and pageName object for the analyzer log.
     */
    private void monitorPerformance() {
        if (!monitorCommitted && mTimingLogger != null) {
            if (mPageModel.isFirstPage) {
                WMLUTUtils.Stat.commitLaunchMonitor(getWMContainerContext(), mTimingLogger, getMonitorExtra());
            } else {
                WMLUTUtils.Stat.commitPageMonitor(getWMContainerContext(), mTimingLogger, getMonitorExtra());
            }

            if (mTimingLogger.getLogList() != null) {
                JSONObject dimensionValues = new JSONObject();
                JSONObject measureValues = new JSONObject();

                if (mTimingLogger.getProperties() != null) {
                    // Merge order sets precedence: logger properties first, then the container's
                    // extra dimensions overwrite equal keys, then InSubProcess and PhoneClass
                    // overwrite both.
                    dimensionValues.putAll(mTimingLogger.getProperties());
                }

                MonitorExtra monitorExtra = getMonitorExtra();
                if (monitorExtra != null && !monitorExtra.dimensionValues.isEmpty()) {
                    dimensionValues.putAll(monitorExtra.dimensionValues);
                }

                dimensionValues.put("InSubProcess", String.valueOf(WMLMultiProcessUtils.isInSubProcess()));
                dimensionValues.put("PhoneClass", WMLMultiProcessUtils.getPhoneClass());

                // Each split becomes one measure keyed by its name; launchTotal is added next, and
                // the extra measures are merged last so they replace any equal key, launchTotal
                // included.
                for (Pair pair : mTimingLogger.getLogList()) {
                    measureValues.put((String) pair.first, pair.second);
                }

                measureValues.put("launchTotal", mTimingLogger.getTotalTime());

                if (monitorExtra != null && !monitorExtra.measureValues.isEmpty()) {
                    measureValues.putAll(monitorExtra.measureValues);
                }

                // appType comes from the merged dimensions and is null if no source supplied it.
                String currentAppId = dimensionValues.getString("appType");

                JSONObject totalJsonObject = new JSONObject();
                totalJsonObject.put("appType", currentAppId);
                totalJsonObject.put("dimension", dimensionValues);
                totalJsonObject.put("measure", measureValues);
                totalJsonObject.put("pageName", mPageModel.getPageName());

                WMLAnalyzer.Log.d(getContextId(), "update", "PERFORMANCE", LogStatus.NORMAL,
                        totalJsonObject);

                if (mAnalyzerDelegate != null && mAnalyzerDelegate.needAnalyzer()){
                    String s = totalJsonObject.toJSONString();
                    mAnalyzerDelegate.onReceiveWindmillPerformanceLog(s);
                }

            }

            monitorCommitted = true;
        }
    }

    /**
     * Only changes visibility between GONE and VISIBLE; a line that is INVISIBLE is left as it is
     * in both directions.
     */
    private void showProgressLine(boolean show) {
        if (show) {
            if (mProgressLine.getVisibility() == View.GONE) {
                mProgressLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (mProgressLine.getVisibility() == View.VISIBLE) {
                mProgressLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets the Weex page consume the back key; returns false when no instance exists yet so the
     * caller can handle back itself.
     */
    public boolean onBackPressed() {
        if (mWxSDKInstance != null) {
            return mWxSDKInstance.onBackPressed();
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenWidth = CommonUtils.getScreenWidth();
        mAnalyzerDelegate = new WMLAnalyzerDelegate(getContext());
        mAnalyzerDelegate.onCreate();
        if (mPageModel != null) {
            url = mPageModel.getEnterPageUrl();
            isHome= mPageModel.isHomePage;
        }
        // The logger is only set when the host activity is an IWMLContext; otherwise it stays null
        // and every timing and monitoring step is skipped.
        if (getActivity() instanceof IWMLContext) {
            IWMLContext activityContext = (IWMLContext) getActivity();
            WMLTimingLogger timer = activityContext.getTimingLogger();
            // The first page writes into the activity's launch logger, while later pages get their
            // own logger seeded with the activity logger's properties.
            if (mPageModel.isFirstPage) {
                mTimingLogger = timer;
            } else {
                mTimingLogger = new WMLTimingLogger(3, "AppPage");
                mTimingLogger.addProperties(timer.getProperties());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);

        // The 1dp progress line is always child 0 of the root, which loadPage depends on when it
        // removes the old Weex views on reload.
        mProgressLine = new View(getContext());
        mProgressLine.setBackgroundColor(Color.parseColor("#FE5A00"));
        mProgressLine.setVisibility(View.GONE);
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dp2px(1)
        );
        mRootView.addView(mProgressLine, lineParams);

        showProgressLine(true);

        loadPage();

        // The container is told of render success right after the render is started, not when the
        // instance calls onRenderSuccess.
        if (getWMContainerContext() != null) {
            getWMContainerContext().onRenderSuccess();
        }

        return mRootView;
    }

    @Override
    public INavBarBridge getNavBar() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The catch absorbs any failure of the log line, including a null instance when no view
        // was ever created.
        try {
            LogUtils.pe("WMLWeexFragment onDestroy  "+mWxSDKInstance.getWXPerformance().getPerfData());
        } catch (Exception e) {

        }
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityDestroy();
        }
        // The instance is destroyed before the single performance report is sent.
        monitorPerformance();

        if (mAnalyzerDelegate != null){
            mAnalyzerDelegate.onDestroy();
        }

        try {
            super.onDestroy();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtils.pe("WMLWeexFragment onException onException"+errCode+":"+msg);

        if (WMLUTUtils.Alarm.isWhiteScreenError(errCode)) {
            WMLUTUtils.Alarm.commitWhiteScreen(getWMContainerContext(),
                    "weexPageEmpty", msg, mPageModel);
        }

        if (mAnalyzerDelegate != null){
            mAnalyzerDelegate.onWindmillException(null,errCode,msg);
        }

        // The downgrade only runs when the router's current fragment has this page's name, so an
        // exception from a page that is not on top does not replace the visible page.
        if (getWMContainerContext().getRouter() != null && !TextUtils.isEmpty(url)) {
            WMLBaseFragment currentFragment = (WMLBaseFragment) getWMContainerContext().getRouter().getCurrentFragment();

            if (currentFragment != null) {
                if (TextUtils.equals(getPageName(), currentFragment.getPageName())) {
                    getWMContainerContext().getRouter().downgradeCurrentPage(url, mPageModel.isHomePage);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding maps onto resume and pause of the Weex instance; page tracking is
        // updated only when the fragment is visible together with its parent.
        if (!hidden) {
            if (mWxSDKInstance != null) {
                mWxSDKInstance.onActivityResume();
            }
            if(isVisibleWithParent()) {
                WMLUTUtils.onFragmentVisible(this,mContext);
                WMLUTUtils.updatePageProperties(getActivity(),mContext,url ,isHome);
            }
        } else {
            if (mWxSDKInstance != null) {
                mWxSDKInstance.onActivityPause();
            }
        }
    }

    @Override
    public void onPause() {
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityPause();
        }
        if (mAnalyzerDelegate != null){
            mAnalyzerDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Closes the timing for this page: tags it with the page name, adds the renderComplete
        // split and dumps the log before the line is hidden.
        LogUtils.pe("WMLWeexFragment onRenderSuccess  "+width+"i1 ");

        if (mTimingLogger != null && mPageModel != null) {
            mTimingLogger.addProperties("pageName", mPageModel.getPageName());
            mTimingLogger.addSplit("renderComplete");
            mTimingLogger.dumpLog();
        }
        showProgressLine(false);
    }

    @Override
    public void onResume() {
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityResume();
        }
        if (mAnalyzerDelegate != null){
            mAnalyzerDelegate.onResume();
        }
        super.onResume();

        if(isVisibleWithParent()) {
            WMLUTUtils.onFragmentVisible(this,mContext);
            WMLUTUtils.updatePageProperties(getActivity(),mContext,url ,isHome);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAnalyzerDelegate != null){
            mAnalyzerDelegate.onStart();
        }
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityStop();
        }

        if (mAnalyzerDelegate != null){
            mAnalyzerDelegate.onStop();
        }
        super.onStop();

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        LogUtils.pe("WMLWeexFragment onViewCreated  ");
        mRootView.addView(view);

        // After adding the view, the URL is checked by the helper that matches the app build, and
        // when it matches the same warning text is shown either inside the view or as a short
        // Toast.
        if (CommonUtils.isAliApp()) {
            if (e_2.b(url)) {
                new g_2(getContext(), view)
                        .f(null, "检测到该网址为外部网站，外部网站打开可能存在安全隐患，请注意保护您的个人隐私",
                                WXUtil.a(getActivity()));
            }
        } else {
            if (UrlValidate.shouldShowInvalidUrlTips(url)) {
                Toast.makeText(getContext(), "检测到该网址为外部网站，外部网站打开可能存在安全隐患，请注意保护您的个人隐私",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * loadPage destroys the previous instance and removes its views before rendering again, so
     * reload can be called on a page already shown.
     */
    public void reload() {
        super.reload();
        loadPage();
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
